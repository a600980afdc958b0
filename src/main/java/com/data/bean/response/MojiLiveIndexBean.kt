package com.data.bean.response

/** One live index of a day (code 21 = UV, 20, 5, 12, 32, 14, 18, 26 are shown). */
class MojiLiveIndexBean {
    var code: Int = 0
    var name: String? = null
    var status: String? = null
    var desc: String? = null
}
