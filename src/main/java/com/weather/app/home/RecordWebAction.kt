package com.weather.app.home

import com.app.weather.web.WebHelper as WebUtils
import com.app.ui.home.WeatherHomeFragment2

internal class RecordWebAction(
    private val fragment: WeatherHomeFragment2
) : () -> Unit {
    override fun invoke() {
        // Shows a fixed query page through WebUtils with a fixed title.
        WebUtils.showWeb(fragment.requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案")
    }
}
