package com.mxjkd.eokfke

/** "13812345678" -> "138****5678"; shorter strings are shown as they are. */
fun setPhone(phone: String?): CharSequence {
    if (phone == null || phone.length < 11) return phone ?: ""
    return phone.substring(0, 3) + "****" + phone.substring(7)
}
