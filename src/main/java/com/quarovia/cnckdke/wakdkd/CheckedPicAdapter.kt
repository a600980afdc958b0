/*
 * Shows each chosen photo's path with Glide and reports delete taps through the listener; with no
 * listener set, taps do nothing.
 */
package com.quarovia.cnckdke.wakdkd

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.weather.stargaze.R

/** The strip of chosen photos; each chip's delete icon reports its position. */
class CheckedPicAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.a2_item_checked_pic) {

    interface OnDeleteButtonListener {
        fun delete(position: Int)
    }

    private var onDeleteButtonListener: OnDeleteButtonListener? = null

    fun setOnDeleteButtonListener(listener: OnDeleteButtonListener) {
        onDeleteButtonListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context)
            .load(item)
            .apply(RequestOptions().centerCrop().placeholder(R.mipmap.hgxis_jarm_wmoujd).error(R.mipmap.hgxis_jarm_wmoujd))
            .into(holder.getView<ImageView>(R.id.a2_checked_pic_image))
        holder.getView<ImageView>(R.id.a2_checked_pic_delete).setOnClickListener {
            // The position is read at tap time, so it is still right after earlier chips are
            // removed; it is -1 if the item is already gone.
            onDeleteButtonListener?.delete(holder.adapterPosition)
        }
    }
}
