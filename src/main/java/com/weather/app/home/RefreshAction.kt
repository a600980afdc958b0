/*
 * Callback that reloads the fragment through init() and then ends the layout's refresh animation.
 */
package com.weather.app.home

import android.os.Handler
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.app.ui.home.CityWeatherFragment

internal class RefreshAction(
    private val fragment: CityWeatherFragment,
    private val refreshLayout: RefreshLayout
) : () -> Unit {
    override fun invoke() {
        fragment.init()
        // The refresh finishes two seconds later whether or not init() is done. Handler() binds to
        // the calling thread's Looper.
        Handler().postDelayed({
            refreshLayout.finishRefresh()
        }, 2000)
    }
}
