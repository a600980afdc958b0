package com.data.bean.response

/** Weather answer of the "hf" provider; only its daily list is handed on (to LiveIndexDialog). */
class HfDataBean {
    var forecastsDaily: ForecastsDaily? = null

    class ForecastsDaily {
        var dailyForecasts: List<DailyForecast>? = null
    }

    class DailyForecast {
        var fxDate: String? = null
        var textDay: String? = null
        var tempMax: String? = null
        var tempMin: String? = null
    }
}
