package com.data.bean

/** One hour of the hourly forecast as read from the server. */
class HourWeatherBean {
    var time: String? = null
    var tem: Double = 0.0
    var weather: String? = null
    var windLevel: String? = null
    var windDirection: String? = null
    var weatherIcon: Int = 0
    var type: Int = 0
}
