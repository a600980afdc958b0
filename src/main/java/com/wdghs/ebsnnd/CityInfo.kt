package com.wdghs.ebsnnd

/**
 * A saved (or located) city. Stored as JSON by CityManager; [state] is only set on the city
 * LocationHelper reports (1 = located).
 */
class CityInfo(var city: String? = null, var code: String? = null) {
    var province: String? = null
    var district: String = ""
    var cityId: Int = 0
    var state: Int? = null
    var isDefault: Boolean = false
    var isLocation: Boolean = false
    var isCurrentShow: Boolean = false
    /** 1 = HeFeng icon ids, 2 = Moji icon ids (for [iconId]). */
    var type: Int = 0
    var iconId: Int = 0
    var weatherRange: String? = null
}
