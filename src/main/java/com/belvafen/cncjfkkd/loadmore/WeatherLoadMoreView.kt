/*
 * Supplies the footer for an adapter's load-more feature: the base class inflates the root layout,
 * then shows one of four child views matching the current load state, each looked up by id from
 * the footer's holder.
 */
package com.belvafen.cncjfkkd.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.weather.stargaze.R

/**
 * Load-more footer view
 */
class WeatherLoadMoreView: BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.tdyxygd_nndwrhv_jzeoday)
    }
    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.hpsi_kewmlm)
    }

    /**
     * Shown once the adapter reports there is no more data.
     */
    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.bprwip_karfwtw)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.hbaw_wsyrh_wyae)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.hvneiz_wdoo)
    }

}
