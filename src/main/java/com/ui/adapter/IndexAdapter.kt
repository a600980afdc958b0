/*
 * Binds each index item by putting its title and category into two text views and applying its
 * resource as the background of a third view.
 */
package com.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.weather.stargaze.R
import com.data.bean.IndexItem

/**
 * Adapter showing a title, a category and a background per item
 */
class IndexAdapter : BaseQuickAdapter<IndexItem, BaseViewHolder>
    (R.layout.clby_vifvm_ulnp) {
    override fun convert(holder: BaseViewHolder, item: IndexItem) {
        holder.setText(R.id.psck_uiekr,item.title)
        holder.setText(R.id.bkcssfu_sivstv_rxzygix,item.category)
        holder.setBackgroundResource(R.id.rvjtk_ybgrvig_suzhz,item.resource)
    }
}
