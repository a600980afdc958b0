package com.app.weather.ui

import android.view.View
import com.dmjfjf.cnckdkd.PermissionUtils

/** Lock-screen display row (Xiaomi/vivo): the maker's per-app permission page. */
class LockScreenItemListener(private val activity: PermissionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PermissionUtils.openAppPermissionSettings(activity)
    }
}
