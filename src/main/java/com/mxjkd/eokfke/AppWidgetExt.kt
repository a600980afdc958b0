package com.mxjkd.eokfke

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Build
import com.dmjfjf.cnckdkd.SpUtils
import com.gxhsjw.wifhehe.WeatherWidgetProvider

/**
 * Asks the launcher to pin the desktop widget once. "isCreateWg" records that the widget was
 * requested, so MainActivity refreshes it from then on.
 */
fun Activity.createAppWidget() {
    if (SpUtils.getBoolean("isCreateWg")) {
        return
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val manager = AppWidgetManager.getInstance(this)
        if (manager.isRequestPinAppWidgetSupported) {
            manager.requestPinAppWidget(ComponentName(this, WeatherWidgetProvider::class.java), null, null)
            SpUtils.set("isCreateWg", true)
        }
    }
}
