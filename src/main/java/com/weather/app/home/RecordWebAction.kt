package com.weather.app.home

import com.app.weather.web.WebHelper
import com.app.ui.home.CityWeatherFragment

internal class RecordWebAction(
    private val fragment: CityWeatherFragment
) : () -> Unit {
    override fun invoke() {
        // Shows a fixed query page through WebHelper with a fixed title.
        WebHelper.showWeb(fragment.requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案")
    }
}
