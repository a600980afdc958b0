package com.weather.app.home

import com.weather.app.web.WebUtils

internal class RecordWebAction(
    private val fragment: WeatherHomeFragment2
) : () -> Unit {
    override fun invoke() {
        // Shows a fixed query page through WebUtils with a fixed title.
        WebUtils.showWeb(fragment.requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案")
    }
}
