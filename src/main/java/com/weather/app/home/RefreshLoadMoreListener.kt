/*
 * Pull-layout listener where a pull-to-refresh gives loadInter a RefreshAction carrying the
 * layout, which reloads the fragment and later finishes the refresh.
 */
package com.weather.app.home

import com.mxjkd.eokfke.loadInter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.app.ui.home.CityWeatherFragment

internal class RefreshLoadMoreListener(
    private val fragment: CityWeatherFragment
) : OnRefreshLoadMoreListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.requireActivity().loadInter(RefreshAction(fragment, refreshLayout))
    }

    /**
     * Load-more gestures get no handling here.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }
}
