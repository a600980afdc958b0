package com.weather.app.home

import com.common.util.ClickUtils
import com.ads.core.loadInter

internal class RecordEventListener(
    private val fragment: WeatherHomeFragment2
) : ClickUtils.OnEvent {
    override fun onEventClick() {
        // The page opens only through loadInter, like the other home actions.
        fragment.requireActivity().loadInter(RecordWebAction(fragment))
    }
}
