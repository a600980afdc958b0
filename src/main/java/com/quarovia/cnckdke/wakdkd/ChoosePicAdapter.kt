/*
 * Binds picker cells by PicItem type: type 1 photos show their image and a check icon from
 * isChecked, and type 2 rows collapse to zero height. Type 4 uses its own layout and needs no
 * binding.
 */
package com.quarovia.cnckdke.wakdkd

import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.weather.stargaze.R

/** The picker's grid: the camera tile, then photos with their check state. */
class ChoosePicAdapter(data: MutableList<PicItem>) :
    BaseMultiItemQuickAdapter<PicItem, BaseViewHolder>(data) {

    init {
        addItemType(1, R.layout.zjac_tmivfq_fonys)
        addItemType(2, R.layout.evic_gypn_czlhp)
        addItemType(4, R.layout.tbipme_jtpruev)
        // Taps on these child views go to the adapter's child-click listener, with the cell's
        // position.
        addChildClickViewIds(R.id.jkiy_hcolleu_xfrybc, R.id.kceldzs_expuaml)
    }

    override fun convert(holder: BaseViewHolder, item: PicItem) {
        when (holder.itemViewType) {
            1 -> {
                Glide.with(context)
                    .load(item.url)
                    .apply(RequestOptions().centerCrop().placeholder(R.mipmap.hgxis_jarm_wmoujd).error(R.mipmap.hgxis_jarm_wmoujd))
                    .into(holder.getView<ImageView>(R.id.jkiy_hcolleu_xfrybc))
                // Redrawn only on rebind, so callers must notify the adapter after changing
                // isChecked.
                holder.setImageResource(
                    R.id.ufxbdp_fkmelde_pegaerg,
                    if (item.isChecked) R.mipmap.ljwwn_dgrgqa else R.mipmap.vdtjfy_awzlzlw
                )
            }
            2 -> {
                val frame = holder.getView<FrameLayout>(R.id.mwt_hvebq_qmjhxh)
                val params = frame.layoutParams
                // Zero height hides the row's content without removing the item.
                params.height = 0
                frame.layoutParams = params
            }
        }
    }
}
