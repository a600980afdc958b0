package com.data.bean

/** A cell with a title, a category line and a background drawable id. */
class IndexItem(
    var title: String? = null,
    var category: String? = null,
    var resource: Int = 0
)
