package com.weather.app.home

import org.jetbrains.anko.support.v4.startActivity

internal class InitViewStartAction(
    private val fragment: WeatherHomeFragment2
) : () -> Unit {
    override fun invoke() {
        // Starts WeatherHomeActivity with no extras from the fragment.
        fragment.startActivity<WeatherHomeActivity>()
    }
}
