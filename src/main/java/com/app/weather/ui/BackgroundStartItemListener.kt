package com.app.weather.ui

import android.view.View
import com.dmjfjf.cnckdkd.PermissionUtils

/** Background-start row (Xiaomi/vivo): the maker's per-app permission page. */
class BackgroundStartItemListener(private val activity: PermissionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PermissionUtils.openAppPermissionSettings(activity)
    }
}
