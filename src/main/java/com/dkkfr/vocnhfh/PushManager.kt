package com.dkkfr.vocnhfh

import com.dmjfjf.cnckdkd.SpUtils

/** The push on/off switch and the weather source in use, both kept in the prefs store. */
class PushManager private constructor() {
    companion object {
        private const val KEY_PUSH = "push_switch"
        private const val KEY_WEATHER_API = "weather_api"
        private val instance = PushManager()

        @JvmStatic
        fun getInstance(): PushManager = instance
    }

    /** Whether weather push is on (on until the user turns it off). */
    val push: Boolean
        get() = SpUtils.getBoolean(KEY_PUSH, true)

    fun setPush(push: Boolean) {
        SpUtils[KEY_PUSH] = push
    }

    /** Which weather source answered last (1 = Moji). */
    fun setWeatherApi(api: Int) {
        SpUtils.setInt(KEY_WEATHER_API, api)
    }
}
