/*
 * Home-screen widget. onEnabled and onDisabled keep the "isCreateWg" flag true while any instance
 * exists. onUpdate builds one RemoteViews (a tap opens the splash, plus saved weather, RAM and
 * storage) and pushes it to every id at once. Figures are read fresh from SpUtils and the memory
 * helpers on each update.
 */
package com.gxhsjw.wifhehe

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.common.utils.WeatherUtils
import com.dmjfjf.cnckdkd.MathUtils
import com.dmjfjf.cnckdkd.SpUtils
import com.gm.weather.stargaze.R
import com.gm.weather.stargaze.ui.splash.SplashActivityZs
import com.mxjkd.eokfke.getAvailableInternalMemorySize
import com.mxjkd.eokfke.getSystemAvaialbeMemorySize
import com.mxjkd.eokfke.getToalAvailableInternalMemorySize
import com.mxjkd.eokfke.getTotalRam
import com.mxjkd.eokfke.getUnitValue

/**
 * Desktop widget (layout ktqs_pawcsyw): the default city's weather, total RAM and storage with usage
 * bars; a tap opens the app.
 * MainActivity refreshes the same views while the app runs.
 */
class WeatherWidgetProvider : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        SpUtils.set("isCreateWg", true)
    }

    override fun onDisabled(context: Context) {
        SpUtils.set("isCreateWg", false)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val rv = RemoteViews(context.packageName, R.layout.ktqs_pawcsyw)
        val intent = Intent(context, SplashActivityZs::class.java)
        rv.setOnClickPendingIntent(
            R.id.fljkgyu_cakl,
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        )

        // The default city's weather, stored by WeatherWidgetManager.setDesktopWeather.
        val city = SpUtils.getString(WeatherUtils.KEY_DESKTOP_CITY)
        // An empty city means no weather has been saved yet, so the weather text keeps its layout
        // default.
        if (city.isNotEmpty()) {
            rv.setTextViewText(R.id.a1_widget_weather, city + " " + SpUtils.getString(WeatherUtils.KEY_DESKTOP_CONDITION) + " " + SpUtils.getString(WeatherUtils.KEY_DESKTOP_TEMP) + "°")
        }

        val totalRam = getTotalRam()
        val totalDouble = totalRam?.replace("GB", "")?.toDouble() ?: 0.0
        if (totalDouble > 0) {
            val used = totalDouble - getUnitValue(context.getSystemAvaialbeMemorySize(), 1024f)
            rv.setTextViewText(R.id.sqnd_jgvodc_oaxtouc, totalRam)
            // Example: total 8.0 with 6.0 used gives div 0.75, then 75.0, and 100 − 75 sets the
            // bar to 25.
            rv.setProgressBar(R.id.rjtkel_oyon, 100, MathUtils.sub(100.0, MathUtils.div(used, totalDouble, 2) * 100).toInt(), false)
        }
        val totalStorage = getToalAvailableInternalMemorySize()
        val storageDouble = totalStorage?.replace("GB", "")?.toDouble() ?: 0.0
        if (storageDouble > 0) {
            val used = storageDouble - getUnitValue(getAvailableInternalMemorySize(), 1024f)
            rv.setTextViewText(R.id.byas_bbhwm, totalStorage)
            // Example: storage 64.0 with 48.0 used gives div 0.75, so the bar is 75. Rounding to
            // two decimals limits the bar to whole percents, so 1/3 gives 33.
            rv.setProgressBar(R.id.obxu_zrvmf, 100, (MathUtils.div(used, storageDouble, 2) * 100).toInt(), false)
        }
        appWidgetManager.updateAppWidget(appWidgetIds, rv)
    }
}
