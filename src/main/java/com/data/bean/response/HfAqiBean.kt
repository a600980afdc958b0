package com.data.bean.response

/** Air quality of the "hf" provider (held by the weather page, not shown). */
class HfAqiBean {
    var aqi: String? = null
}
