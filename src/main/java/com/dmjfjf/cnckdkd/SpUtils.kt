package com.dmjfjf.cnckdkd

import android.content.Context
import android.content.SharedPreferences
import com.gmsjw.ahdjej.MainApplication

/**
 * The app's one preferences store. Every helper name the screens use for flags, login data,
 * agreement links and the saved cities reads and writes this single file.
 */
object SpUtils {
    private const val FILE_NAME = "weather_prefs"

    private val sp: SharedPreferences
        get() = MainApplication.CONTEXT.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** Stores [value] under [key]; null removes the key. */
    @JvmStatic
    operator fun set(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun setLong(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun setInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, def: Boolean = false): Boolean = read(def) { getBoolean(key, def) }

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, def: Int = 0): Int = read(def) { getInt(key, def) }

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, def: Long = 0L): Long = read(def) { getLong(key, def) }

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, def: String = ""): String = read(def) { getString(key, def) ?: def }

    /** A stored value, or [def] when the key holds a value of another type. */
    private inline fun <T> read(def: T, get: SharedPreferences.() -> T): T =
        try {
            sp.get()
        } catch (e: ClassCastException) {
            def
        }
}
