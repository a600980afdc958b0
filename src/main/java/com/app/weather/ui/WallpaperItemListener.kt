package com.app.weather.ui

import android.view.View
import com.dmjfjf.cnckdkd.PermissionUtils

/** Wallpaper row: opens the live-wallpaper chooser; the result comes back as request code 3. */
class WallpaperItemListener(private val activity: PermissionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PermissionUtils.openWallpaperSettings(activity, 3)
    }
}
