package com.app.weather.ui

import android.view.View
import com.dmjfjf.cnckdkd.PermissionUtils

/** Wallpaper row: opens the live-wallpaper chooser; the result comes back as REQUEST_CODE_SET_WALLPAPER. */
class WallpaperItemListener(private val activity: PermissionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PermissionUtils.openWallpaperSettings(activity, activity.REQUEST_CODE_SET_WALLPAPER)
    }
}
