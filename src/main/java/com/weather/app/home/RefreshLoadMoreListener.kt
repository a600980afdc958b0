package com.weather.app.home

import com.ads.core.loadInter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

internal class RefreshLoadMoreListener(
    private val fragment: WeatherHomeFragment2
) : OnRefreshLoadMoreListener {
    /**
     * The reload runs inside the action handed to loadInter; load-more does nothing.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.requireActivity().loadInter(RefreshAction(fragment, refreshLayout))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }
}
