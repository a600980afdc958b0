package com.quarovia.cnckdke.wakdkd

import com.dmjfjf.cnckdkd.SpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Saved wardrobe groups, kept as one JSON array in the app's prefs store. */
object WardrobeStore {
    private const val KEY = "wardrobe"

    /** A fresh copy of the saved groups on every read. */
    val wardrobeList: ArrayList<WardrobeBean>
        get() {
            val json = SpUtils.getString(KEY)
            if (json.isNullOrEmpty()) return arrayListOf()
            val type = object : TypeToken<ArrayList<WardrobeBean>>() {}.type
            return Gson().fromJson<ArrayList<WardrobeBean>>(json, type) ?: arrayListOf()
        }

    /** Replaces the group with the same tab (parentId) and sub-category (id), or appends it. */
    fun insertWardrobe(group: WardrobeBean) {
        val list = wardrobeList
        val index = list.indexOfFirst { it.parentId == group.parentId && it.id == group.id }
        if (index >= 0) list[index] = group else list.add(group)
        SpUtils.set(KEY, Gson().toJson(list))
    }

    /** Adds photos as clothes to the group (tab, sub-category), creating the group if needed. */
    fun addClothes(tab: Int, subId: Int, subName: String, paths: List<String>) {
        val group = wardrobeList.find { it.parentId == tab && it.id == subId }
            ?: WardrobeBean(subId, subName, "", tab)
        var nextId = (group.wardrobes.maxOfOrNull { it.id } ?: -1) + 1
        for (path in paths) {
            val item = WardrobeBean(nextId++, subName, path, subId)
            item.grandparentId = tab
            group.wardrobes.add(item)
        }
        insertWardrobe(group)
    }
}
