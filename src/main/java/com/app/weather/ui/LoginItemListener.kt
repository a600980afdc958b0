/*
 * Handles a click by running a block through activity.loadInter that either signs the user out or
 * starts LoginActivity.
 */
package com.app.weather.ui

import android.content.Intent
import com.dmjfjf.cnckdkd.ClickUtils
import com.dmjfjf.cnckdkd.SpUtils
import com.core.ext.isLogin
import com.mxjkd.eokfke.loadInter
import com.quararo.ui.login.LoginActivity

class LoginItemListener(private val activity: PermissionActivity) : ClickUtils.OnEvent {
    override fun onEventClick() {
        activity.loadInter {
            // Signs out when logged in, otherwise opens the login screen
            if (isLogin()) {
                // Clears the three stored login values before setLoginView redraws the activity.
                SpUtils.set("is_login", false)
                SpUtils.set("login_token", "")
                SpUtils.set("login_phone", "")
                activity.setLoginView()
            } else {
                // Request code 100 marks this result when it returns to the activity.
                activity.startActivityForResult(Intent(activity, LoginActivity::class.java), 100)
            }
        }
    }
}
