package com.dmjfjf.cnckdkd

import com.gm.weather.stargaze.R

/** Background for a numeric AQI string: one drawable per air-quality level. */
fun getAqi15IndexBg(aqi: String): Int {
    val value = aqi.trim().toDoubleOrNull()?.toInt() ?: 0
    return when {
        value <= 50 -> R.drawable.fd_aqi_bg_1
        value <= 100 -> R.drawable.fd_aqi_bg_2
        value <= 150 -> R.drawable.fd_aqi_bg_3
        value <= 200 -> R.drawable.fd_aqi_bg_4
        value <= 300 -> R.drawable.fd_aqi_bg_5
        else -> R.drawable.fd_aqi_bg_6
    }
}
