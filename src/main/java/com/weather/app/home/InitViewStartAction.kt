/*
 * Callback that starts WeatherHomeActivity from the fragment with no extras, through Anko's
 * fragment startActivity helper, each time it is invoked.
 */
package com.weather.app.home

import org.jetbrains.anko.support.v4.startActivity
import com.app.ui.home.CityWeatherFragment
import com.app.ui.home.WeatherHomeActivity

internal class InitViewStartAction(
    private val fragment: CityWeatherFragment
) : () -> Unit {
    override fun invoke() {
        fragment.startActivity<WeatherHomeActivity>()
    }
}
