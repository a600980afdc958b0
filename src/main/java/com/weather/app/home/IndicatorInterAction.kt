package com.weather.app.home

internal class IndicatorInterAction(
    private val fragment: WeatherHomeFragment2
) : () -> Unit {
    override fun invoke() {
        // Clears the flag set in IndicatorScrollListener, allowing the next trigger.
        fragment.isShowInter = false
    }
}
