/*
 * Logs error messages to Logcat under one fixed tag; null logs as "null".
 */
package com.dmjfjf.cnckdkd

import android.util.Log

object LogUtil {
    private const val TAG = "WeatherLog"

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }
}
