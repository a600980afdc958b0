/*
 * Binds each saved clothing item to a grid cell. Glide loads its url centre-cropped, with one
 * image used both as the placeholder and on error. The delete icon and a long press on the photo
 * both report the item to the setThen callback.
 */
package com.quarovia.cnckdke.wakdkd

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.weather.stargaze.R

/** Grid of saved clothes; the delete icon (or a long press) reports the item through [setThen]. */
class WardrobeRightAdapter :
    BaseQuickAdapter<WardrobeBean, BaseViewHolder>(R.layout.a2_item_wardrobe_right) {

    private var then: ((position: Int, item: WardrobeBean) -> Unit)? = null

    fun setThen(then: (position: Int, item: WardrobeBean) -> Unit) {
        this.then = then
    }

    override fun convert(holder: BaseViewHolder, item: WardrobeBean) {
        val image = holder.getView<ImageView>(R.id.a2_wardrobe_right_image)
        Glide.with(context)
            .load(item.url)
            .apply(RequestOptions().centerCrop().placeholder(R.mipmap.hgxis_jarm_wmoujd).error(R.mipmap.hgxis_jarm_wmoujd))
            .into(image)
        holder.getView<ImageView>(R.id.a2_wardrobe_right_delete).setOnClickListener {
            // The position is read at click time, so it reflects where the item sits now rather
            // than where it was bound.
            then?.invoke(holder.adapterPosition, item)
        }
        image.setOnLongClickListener {
            then?.invoke(holder.adapterPosition, item)
            // Returning true consumes the long press, so no normal click follows it.
            true
        }
    }
}
