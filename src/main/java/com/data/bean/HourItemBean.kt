package com.data.bean

/** One hour as drawn by HourItemsView. */
class HourItemBean {
    var weather: String? = null
    var icon: Int = 0
    var temperature: Int = 0
    var tempStamp: String? = null
    var windLevel: Int = 0
}
