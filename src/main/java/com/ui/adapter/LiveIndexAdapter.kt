/*
 * Binds each live index entry: name and status go into two text views, and the item's resource is
 * applied as the background of a separate view.
 */
package com.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.weather.stargaze.R
import com.data.bean.LiveIndex

/**
 * Adapter showing a name, a status and a background per item
 */
class LiveIndexAdapter : BaseQuickAdapter<LiveIndex, BaseViewHolder>
    (R.layout.yxpbhq_wduj_vltj) {
    override fun convert(holder: BaseViewHolder, item: LiveIndex) {
        holder.setText(R.id.psck_uiekr,item.name)
        holder.setText(R.id.bkcssfu_sivstv_rxzygix,item.status)
        holder.setBackgroundResource(R.id.jusqpvv_fpxto_myrat,item.resource)
    }
}
