/*
 * Item click listener for the live-index list. It captures the tapped position in a
 * LiveIndexDialogAction and gives that action to loadInter, so the dialog shows that item's data
 * when the action runs.
 */
package com.weather.app.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mxjkd.eokfke.loadInter
import com.app.ui.home.CityWeatherFragment

internal class LiveIndexItemClickListener(
    private val fragment: CityWeatherFragment
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        fragment.requireActivity().loadInter(LiveIndexDialogAction(fragment, position))
    }
}
