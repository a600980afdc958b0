/*
 * ClickUtils event handler that, on each event click, gives loadInter a RecordWebAction bound to
 * the same fragment.
 */
package com.weather.app.home

import com.dmjfjf.cnckdkd.ClickUtils
import com.mxjkd.eokfke.loadInter
import com.app.ui.home.CityWeatherFragment

internal class RecordEventListener(
    private val fragment: CityWeatherFragment
) : ClickUtils.OnEvent {
    override fun onEventClick() {
        fragment.requireActivity().loadInter(RecordWebAction(fragment))
    }
}
