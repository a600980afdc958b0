/*
 * Binds each card item's name and content as text, plus an icon.
 */
package com.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.weather.stargaze.R
import com.data.bean.SimpleCardItem

/**
 * Card adapter showing a name, content and an icon
 */
class SimpleCardAdapter : BaseQuickAdapter<SimpleCardItem, BaseViewHolder>
    (R.layout.azpwl_ftry) {
    override fun convert(holder: BaseViewHolder, item: SimpleCardItem) {
        holder.setText(R.id.djqwtae_bxhoqsq_wlvg,item.name)

        holder.setText(R.id.ddto_haurrtw_nesjje,item.content)

        // item.id goes straight to setImageResource, so it must hold a drawable resource id.
        holder.setImageResource(R.id.ptknrd_qwqb_zhiad,item.id)
    }
}
