package com.data.bean

/** One tile of the live index grid: name, status, background image and description. */
class LiveIndex(
    var name: String?,
    var status: String?,
    var resource: Int,
    var desc: String?
)
