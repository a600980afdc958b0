package com.wdghs.ebsnnd.wejdkfd

import com.data.bean.response.MojiData

/** The weather answer: which provider answered ("moji") and its data. */
class MojiResponse {
    var weatherProvider: String? = null
    var mojiData: MojiData? = null
}
