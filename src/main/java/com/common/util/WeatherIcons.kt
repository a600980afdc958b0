package com.common.util

import android.graphics.Color
import com.common.utils.WeatherUtils

/** Weather icon ids for HeFeng and Moji codes, and the colour of an air-quality level. */
object WeatherIcons {
    @JvmStatic
    fun getHFWeatherIcon(code: Int): Int = WeatherUtils.hfKind(code).smallIcon

    @JvmStatic
    fun getMojiWeatherIcon(code: Int): Int = WeatherUtils.getMojiWeatherIcon(code)

    /** Colour of a level text from WeatherUtils.getAirQualityText (either form). */
    @JvmStatic
    fun getAqiIndexColor(quality: String): Int = when {
        quality.startsWith("优") -> Color.parseColor("#4CC35F")
        quality.startsWith("良") -> Color.parseColor("#E8B400")
        quality.startsWith("轻") -> Color.parseColor("#FF7E00")
        quality.startsWith("中") -> Color.parseColor("#F03C3C")
        quality.startsWith("重") -> Color.parseColor("#99004C")
        quality.startsWith("严") -> Color.parseColor("#7E0023")
        else -> Color.parseColor("#4CC35F")
    }
}
