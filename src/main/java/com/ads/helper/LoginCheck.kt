package com.ads.helper

import android.app.Activity
import android.content.Intent
import com.core.ext.isLogin
import com.quararo.ui.login.LoginActivity

/** Runs [block] when the user is logged in; otherwise opens the login screen. */
fun Activity.checkLogin(block: () -> Unit) {
    if (isLogin()) {
        block()
    } else {
        startActivity(Intent(this, LoginActivity::class.java))
    }
}
