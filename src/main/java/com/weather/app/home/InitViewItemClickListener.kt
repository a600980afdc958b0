/*
 * Item click listener that ignores which item was tapped and gives loadInter an
 * InitViewStartAction, which opens WeatherHomeActivity from the fragment when it is invoked.
 */
package com.weather.app.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mxjkd.eokfke.loadInter
import com.app.ui.home.CityWeatherFragment

internal class InitViewItemClickListener(
    private val fragment: CityWeatherFragment
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        fragment.requireActivity().loadInter(InitViewStartAction(fragment))
    }
}
