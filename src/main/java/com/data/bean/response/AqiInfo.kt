package com.data.bean.response

/** Current air quality: the AQI value and the pollutant concentrations (decimal strings). */
class AqiInfo {
    var value: String? = null
    var pm25C: String? = null
    var pm10C: String? = null
    var so2C: String? = null
    var no2C: String? = null
    var o3C: String? = null
    var coC: String? = null
}
