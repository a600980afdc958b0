package com.data.bean.response

/** One live index of the "hf" provider. */
class HfLiveBean {
    var localDateTime: String? = null
    var name: String? = null
    var category: String? = null
    var text: String? = null
}
