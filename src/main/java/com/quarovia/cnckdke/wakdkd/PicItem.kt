package com.quarovia.cnckdke.wakdkd

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A cell of a photo grid: 1 = a photo at [url], 2 = a full-width row, 4 = the camera tile.
 * Also the grid item of the photo-effect gallery.
 */
class PicItem(val url: String, override val itemType: Int) : MultiItemEntity {
    constructor(itemType: Int) : this("", itemType)

    var isChecked: Boolean = false
}
