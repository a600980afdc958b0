/*
 * Callback object that resets the fragment's isShowInter flag to false when it is invoked.
 */
package com.weather.app.home

import com.app.ui.home.CityWeatherFragment

internal class IndicatorInterAction(
    private val fragment: CityWeatherFragment
) : () -> Unit {
    override fun invoke() {
        fragment.isShowInter = false
    }
}
