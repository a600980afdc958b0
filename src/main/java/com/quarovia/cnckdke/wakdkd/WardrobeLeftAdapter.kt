package com.quarovia.cnckdke.wakdkd

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.weather.stargaze.R

/** A list of category names with one highlighted; [setSelected] moves the highlight. */
class WardrobeLeftAdapter :
    BaseQuickAdapter<WardrobeBean, BaseViewHolder>(R.layout.a2_item_wardrobe_left) {

    private var selectedPosition = 0
    private var then: ((position: Int, item: WardrobeBean) -> Unit)? = null

    /** Called with the new selection whenever [setSelected] changes it. */
    fun setThen(then: (position: Int, item: WardrobeBean) -> Unit) {
        this.then = then
    }

    fun setSelected(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
        then?.invoke(position, data[position])
    }

    /** A new list starts with its first entry highlighted. */
    override fun setList(list: Collection<WardrobeBean>?) {
        selectedPosition = 0
        super.setList(list)
    }

    override fun setNewInstance(list: MutableList<WardrobeBean>?) {
        selectedPosition = 0
        super.setNewInstance(list)
    }

    override fun convert(holder: BaseViewHolder, item: WardrobeBean) {
        val name = holder.getView<TextView>(R.id.a2_wardrobe_left_name)
        name.text = item.name
        name.isSelected = holder.adapterPosition == selectedPosition
    }
}
