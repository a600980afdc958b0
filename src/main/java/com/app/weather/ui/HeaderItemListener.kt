package com.app.weather.ui

import android.content.Intent
import com.core.ext.isLogin
import com.dmjfjf.cnckdkd.ClickUtils
import com.dmjfjf.cnckdkd.ToastUtils
import com.quararo.ui.login.LoginActivity

class HeaderItemListener(private val activity: PermissionActivity) : ClickUtils.OnEvent {
    override fun onEventClick() {
        // The avatar opens the login screen; its result (200) comes back to onActivityResult as 100.
        if (isLogin()) {
            ToastUtils.showShort("已登录")
        } else {
            activity.startActivityForResult(Intent(activity, LoginActivity::class.java), 100)
        }
    }
}
