package com.quarovia.cnckdke.wakdkd

/**
 * One wardrobe entry. As a group (a sub-category of a top tab): id = sub-category id, parentId =
 * tab 0-5, wardrobes = its clothes. As a piece of clothing: url = the photo's path, parentId = its
 * group's id, grandparentId = its tab.
 */
class WardrobeBean(
    var id: Int,
    var name: String,
    var url: String,
    var parentId: Int
) {
    var grandparentId: Int = 0
    var wardrobes: MutableList<WardrobeBean> = mutableListOf()
}
