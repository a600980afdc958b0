package com.data.bean.response

/** AQI of one forecast day. */
class AqiForecastBean {
    var value: Int = 0
}
