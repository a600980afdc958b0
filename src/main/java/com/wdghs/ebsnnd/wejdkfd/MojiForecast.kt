package com.wdghs.ebsnnd.wejdkfd

/** One forecast day. Dates are "yyyy-MM-dd", [updatetime] "yyyy-MM-dd HH:mm:ss". */
class MojiForecast {
    var predictDate: String? = null
    var updatetime: String? = null
    var conditionDay: String? = null
    var conditionNight: String? = null
    var conditionIdDay: String? = null
    var conditionIdNight: String? = null
    var tempDay: String? = null
    var tempNight: String? = null
    var windLevelDay: String? = null
    var windDirDay: String? = null
    var windLevelNight: String? = null
    var windDirNight: String? = null
    var humidity: String? = null
    var sunRise: String? = null
    var sunSet: String? = null
    var moonRise: String? = null
    var moonSet: String? = null
    var moonPhase: String? = null
    /** Highlight in the 15-day list; not part of the server answer. */
    var selected: Boolean = false
}
