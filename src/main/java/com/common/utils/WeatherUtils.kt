package com.common.utils

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.dmjfjf.cnckdkd.SpUtils
import com.gm.weather.stargaze.R
import com.gmsjw.ahdjej.MainApplication
import com.wdghs.ebsnnd.wejdkfd.MojiResponse
import java.util.Calendar

/** Weather codes and values to icons and texts, and the desktop-weather summary. */
object WeatherUtils {
    const val KEY_DESKTOP_CITY = "desktop_weather_city"
    const val KEY_DESKTOP_TEMP = "desktop_weather_temp"
    const val KEY_DESKTOP_CONDITION = "desktop_weather_condition"
    const val KEY_DESKTOP_ICON = "desktop_weather_icon"
    const val KEY_DESKTOP_LOCATION = "desktop_weather_is_location"
    private const val WIDGET_PROVIDER = "com.gxhsjw.wifhehe.WeatherWidgetProvider"

    /** A kind of weather with its small and big icon. */
    internal enum class Kind(val smallIcon: Int, val bigIcon: Int) {
        SUNNY(R.drawable.fd_w_sunny, R.drawable.fd_wb_sunny),
        NIGHT(R.drawable.fd_w_night, R.drawable.fd_wb_night),
        CLOUDY(R.drawable.fd_w_cloudy, R.drawable.fd_wb_cloudy),
        OVERCAST(R.drawable.fd_w_overcast, R.drawable.fd_wb_overcast),
        RAIN(R.drawable.fd_w_rain, R.drawable.fd_wb_rain),
        THUNDER(R.drawable.fd_w_thunder, R.drawable.fd_wb_thunder),
        SNOW(R.drawable.fd_w_snow, R.drawable.fd_wb_snow),
        SLEET(R.drawable.fd_w_sleet, R.drawable.fd_wb_sleet),
        FOG(R.drawable.fd_w_fog, R.drawable.fd_wb_fog),
        HAZE(R.drawable.fd_w_haze, R.drawable.fd_wb_haze),
        SAND(R.drawable.fd_w_sand, R.drawable.fd_wb_sand)
    }

    /** Kind of a Moji condition id (0 晴, 1 多云, 2 阴, 3 阵雨, 4/5 雷阵雨 ... 30+ night forms). */
    private fun mojiKind(code: Int): Kind = when (code) {
        0 -> Kind.SUNNY
        30 -> Kind.NIGHT
        1, 31 -> Kind.CLOUDY
        2 -> Kind.OVERCAST
        3, 7, 8, 9, 10, 11, 12, 19, 21, 22, 23, 24, 25, 33 -> Kind.RAIN
        4, 5 -> Kind.THUNDER
        6 -> Kind.SLEET
        13, 14, 15, 16, 17, 26, 27, 28, 34 -> Kind.SNOW
        18, 32, 46 -> Kind.FOG
        20, 29, 35, 36 -> Kind.SAND
        45 -> Kind.HAZE
        else -> Kind.CLOUDY
    }

    /** Kind of a HeFeng weather code (100 晴, 101-104 云/阴, 150+ 夜间, 3xx 雨, 4xx 雪, 5xx 雾霾沙). */
    internal fun hfKind(code: Int): Kind = when (code) {
        100 -> Kind.SUNNY
        150 -> Kind.NIGHT
        101, 102, 103, 151, 152, 153 -> Kind.CLOUDY
        104 -> Kind.OVERCAST
        302, 303, 304 -> Kind.THUNDER
        313 -> Kind.SLEET
        in 300..399 -> Kind.RAIN
        404, 405, 406, 456 -> Kind.SLEET
        in 400..499 -> Kind.SNOW
        500, 501, 509, 510, 514, 515 -> Kind.FOG
        502, 511, 512, 513 -> Kind.HAZE
        in 503..508 -> Kind.SAND
        else -> Kind.CLOUDY
    }

    @JvmStatic
    fun getMojiWeatherIcon(code: Int): Int = mojiKind(code).smallIcon

    @JvmStatic
    fun getMojiWeatherBigIcon(code: Int): Int = mojiKind(code).bigIcon

    /**
     * Level text of an AQI value: type 0 the full text ("轻度污染"), any other type the short one
     * ("轻度"). Both forms are keys of getAqiIndexColor.
     */
    @JvmStatic
    @JvmOverloads
    fun getAirQualityText(aqi: Int, type: Int = 0): String {
        val level = aqiLevel(aqi)
        return if (type == 0) FULL[level] else SHORT[level]
    }

    private val FULL = arrayOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")
    private val SHORT = arrayOf("优", "良", "轻度", "中度", "重度", "严重")

    private fun aqiLevel(aqi: Int): Int = when {
        aqi <= 50 -> 0
        aqi <= 100 -> 1
        aqi <= 150 -> 2
        aqi <= 200 -> 3
        aqi <= 300 -> 4
        else -> 5
    }

    private fun level(value: Int, limits: IntArray): String {
        for (i in limits.indices) {
            if (value <= limits[i]) return FULL[i]
        }
        return FULL[5]
    }

    /** PM2.5 (μg/m³, 24 h). */
    @JvmStatic
    fun getPM2_5Status(value: Int): String = level(value, intArrayOf(35, 75, 115, 150, 250))

    @JvmStatic
    fun getPM10Status(value: Int): String = level(value, intArrayOf(50, 150, 250, 350, 420))

    @JvmStatic
    fun getSo2Status(value: Int): String = level(value, intArrayOf(150, 500, 650, 800, 1600))

    @JvmStatic
    fun getNo2Status(value: Int): String = level(value, intArrayOf(100, 200, 700, 1200, 2340))

    @JvmStatic
    fun getO3Status(value: Int): String = level(value, intArrayOf(160, 200, 300, 400, 800))

    /** CO (mg/m³). */
    @JvmStatic
    fun getCOStatus(value: Int): String = level(value, intArrayOf(5, 10, 35, 60, 90))

    private val WIND_DIR = mapOf(
        "N" to "北风", "NNE" to "东北风", "NE" to "东北风", "ENE" to "东北风",
        "E" to "东风", "ESE" to "东南风", "SE" to "东南风", "SSE" to "东南风",
        "S" to "南风", "SSW" to "西南风", "SW" to "西南风", "WSW" to "西南风",
        "W" to "西风", "WNW" to "西北风", "NW" to "西北风", "NNW" to "西北风",
        "C" to "无持续风向"
    )

    /** Chinese wind direction for an English abbreviation ("NE"); Chinese text is kept. */
    @JvmStatic
    fun getWindDir(dir: String): String? = WIND_DIR[dir.trim().uppercase()] ?: dir

    /**
     * True when the time of day of [time] lies between sunrise and sunset (only the hours and
     * minutes are compared, so an hour of another day uses today's sun times).
     */
    @JvmStatic
    fun isDay(sunRise: String?, sunSet: String?, time: String?, pattern: String): Boolean {
        val t = DateUtils.strToDate(time, pattern) ?: return true
        val rise = DateUtils.strToDate(sunRise, pattern) ?: DateUtils.strToDate(sunRise, "HH:mm")
        val set = DateUtils.strToDate(sunSet, pattern) ?: DateUtils.strToDate(sunSet, "HH:mm")
        val now = minutes(t)
        val riseMin = if (rise != null) minutes(rise) else 6 * 60
        val setMin = if (set != null) minutes(set) else 18 * 60
        return now in riseMin until setMin
    }

    private fun minutes(date: java.util.Date): Int {
        val c = Calendar.getInstance()
        c.time = date
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)
    }

    /**
     * Saves the default city's current weather for the desktop widget and the notification, then
     * asks the widget provider to redraw.
     */
    @JvmStatic
    @JvmOverloads
    fun setDesktopWeather(response: MojiResponse, cityName: String?, isLocation: Boolean = false) {
        val condition = response.mojiData?.condition ?: return
        SpUtils[KEY_DESKTOP_CITY] = cityName ?: ""
        SpUtils[KEY_DESKTOP_TEMP] = condition.temp ?: ""
        SpUtils[KEY_DESKTOP_CONDITION] = condition.condition ?: ""
        SpUtils.setInt(KEY_DESKTOP_ICON, condition.icon?.toIntOrNull() ?: 0)
        SpUtils[KEY_DESKTOP_LOCATION] = isLocation
        val context = MainApplication.CONTEXT
        val component = ComponentName(context.packageName, WIDGET_PROVIDER)
        val ids = try {
            AppWidgetManager.getInstance(context)?.getAppWidgetIds(component)
        } catch (e: Exception) {
            null
        }
        if (ids != null && ids.isNotEmpty()) {
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            intent.component = component
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }
    }
}
