/*
 * Callback that builds and shows a LiveIndexDialog for the list position fixed at construction,
 * reading the fragment's location and weather data at the moment it is invoked.
 */
package com.weather.app.home

import android.text.TextUtils
import com.widget.dialog.LiveIndexDialog
import com.app.ui.home.CityWeatherFragment

internal class LiveIndexDialogAction(
    private val fragment: CityWeatherFragment,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // The title is the first non-empty value of district, city and province. The null-safe
        // chains pass null for any data object the fragment has not loaded.
        LiveIndexDialog(
            fragment.requireActivity(),
            if (!TextUtils.isEmpty(fragment.district))
                fragment.district
            else if (!TextUtils.isEmpty(fragment.city))
                fragment.city
            else
                fragment.province,
            fragment.liveIndexData?.get(position),
            fragment.hfData?.forecastsDaily?.dailyForecasts,
            fragment.mojiData?.forecast
        ).show()
    }
}
