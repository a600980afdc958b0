package com.ahdhe.cbnpi

import com.gm.weather.stargaze.R
import com.gmsjw.ahdjej.MainApplication

/**
 * The one place the server address is read: the string resource `server_base_url`, through the
 * application context.
 */
object NetConfig {

    fun baseUrl(): String = MainApplication.CONTEXT.getString(R.string.server_base_url)
}
