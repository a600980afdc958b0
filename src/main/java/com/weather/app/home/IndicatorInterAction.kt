package com.weather.app.home

import com.app.ui.home.WeatherHomeFragment2

internal class IndicatorInterAction(
    private val fragment: WeatherHomeFragment2
) : () -> Unit {
    override fun invoke() {
        // Clears the flag set in IndicatorScrollListener, allowing the next trigger.
        fragment.isShowInter = false
    }
}
