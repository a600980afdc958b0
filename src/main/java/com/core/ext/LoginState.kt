package com.core.ext

import com.dmjfjf.cnckdkd.SpUtils

/** True while a user is logged in (the login screen sets "is_login"). */
fun isLogin(): Boolean = SpUtils.getBoolean("is_login")
