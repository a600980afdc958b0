/*
 * Posts one weather notification from the figures that WeatherUtils saved in SpUtils, and answers
 * the settings screen's questions about whether notifications are on. showNotification creates the
 * channel on first use, builds the title and text from the saved city, temperature and condition,
 * and posts under a fixed id. The two check methods only read state and never create the channel.
 */
package com.dmjfjf.cnckdkd

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.common.utils.WeatherUtils
import com.gm.weather.stargaze.R
import com.gm.weather.stargaze.ui.splash.SplashActivityZs

/**
 * The weather notification (channel "Notifa") and the checks the settings screen makes on it.
 */
object NotificationHelper {
    const val CHANNEL_ID = "Notifa"
    private const val NOTIFICATION_ID = 1001

    /** Posts the default city's latest weather, as saved by WeatherUtils.setDesktopWeather. */
    @JvmStatic
    fun showNotification(app: Application) {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O; the channel is created once, and later calls reuse
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "天气通知", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val city = SpUtils.getString(WeatherUtils.KEY_DESKTOP_CITY)
        val temp = SpUtils.getString(WeatherUtils.KEY_DESKTOP_TEMP)
        val condition = SpUtils.getString(WeatherUtils.KEY_DESKTOP_CONDITION)
        // The app name is used when no city is saved yet. For example, condition "晴" with temp
        // "25" gives the content "晴  25°", and an empty temp leaves just "晴".
        val title = if (city.isEmpty()) app.getString(R.string.app_name) else city
        val content = if (temp.isEmpty()) condition else "$condition  $temp°"
        val intent = Intent(app, SplashActivityZs::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every post and
        // refreshes its intent.
        val pending = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = NotificationCompat.Builder(app, CHANNEL_ID)
            .setSmallIcon(WeatherUtils.getMojiWeatherIcon(SpUtils.getInt(WeatherUtils.KEY_DESKTOP_ICON, 0)))
            .setContentTitle(title)
            .setContentText(content)
            .setContentIntent(pending)
            .setOngoing(false)
            .setAutoCancel(false)
            .build()
        // The fixed id means each call replaces the earlier notification instead of adding
        // another. Because auto-cancel is off, tapping it leaves it shown.
        manager.notify(NOTIFICATION_ID, notification)
    }

    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** False only when the channel exists and the user switched it off. */
    @JvmStatic
    fun checkNotificationsChannelEnabled(context: Context, channelId: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A channel not yet created counts as enabled, as do versions before O (which have no
            // channels).
            val channel = manager.getNotificationChannel(channelId) ?: return true
            return channel.importance != NotificationManager.IMPORTANCE_NONE
        }
        return true
    }
}
