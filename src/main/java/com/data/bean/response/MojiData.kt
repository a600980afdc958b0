package com.data.bean.response

import com.wdghs.ebsnnd.wejdkfd.MojiForecast

/**
 * The "mojiData" part of the weather answer: current conditions, air quality, the day list, the
 * hourly list, the live indices (per date) and the alerts. Field names follow the server JSON.
 */
class MojiData {
    var condition: Condition? = null
    var aqi: AqiInfo? = null
    var aqiForecast: List<AqiForecastBean>? = null
    var forecast: List<MojiForecast>? = null
    var hourly: List<Hourly>? = null
    var liveIndex: Map<String, List<MojiLiveIndexBean>>? = null
    var alert: List<Alert>? = null

    class Condition {
        var icon: String? = null
        var condition: String? = null
        var tips: String? = null
        var temp: String? = null
        var windLevel: String? = null
        var windDir: String? = null
        var humidity: String? = null
        var pressure: String? = null
        var uvi: String? = null
        var sunRise: String? = null
        var sunSet: String? = null
        var updatetime: String? = null
    }

    class Hourly {
        var hour: String? = null
        var temp: String? = null
        var condition: String? = null
        var windlevel: String? = null
        var windDir: String? = null
        var updatetime: String? = null
        var iconDay: String? = null
        var iconNight: String? = null
    }

    class Alert {
        var content: String? = null
    }
}
