package com.data.bean

/** A card with a name, a text and an icon drawable id. */
class SimpleCardItem(
    var name: String? = null,
    var content: String? = null,
    var id: Int = 0
)
