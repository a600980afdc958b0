package com.dmjfjf.cnckdkd

import com.common.utils.WeatherUtils
import com.wdghs.ebsnnd.wejdkfd.MojiResponse

/** The desktop-weather entry MainActivity uses; the work is WeatherUtils.setDesktopWeather. */
object WeatherWidgetManager {
    @JvmStatic
    @JvmOverloads
    fun setDesktopWeather(response: MojiResponse, cityName: String?, isLocation: Boolean = false) {
        WeatherUtils.setDesktopWeather(response, cityName, isLocation)
    }
}
