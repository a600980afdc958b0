package com.app.main.huoshan

import com.dmjfjf.cnckdkd.SpUtils
import com.google.gson.Gson

/** Lists kept in the app's preference store as JSON (e.g. "templates": saved result paths, newest first). */
class AppConfig private constructor() {

    private val gson = Gson()

    fun <T> getDataList(key: String): MutableList<T> {
        val json = SpUtils.getString(key)
        if (json.isEmpty()) return ArrayList()
        // Elements come back as Gson's plain types (String for the stored paths).
        @Suppress("UNCHECKED_CAST")
        return (gson.fromJson(json, ArrayList::class.java) as? ArrayList<T>) ?: ArrayList()
    }

    fun <T> setDataList(key: String, list: List<T>) {
        SpUtils.set(key, gson.toJson(list))
    }

    companion object {
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = instance
    }
}
