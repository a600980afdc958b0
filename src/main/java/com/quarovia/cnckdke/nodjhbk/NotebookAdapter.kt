/*
 * Binds each NotebookEntry to one list row: an icon from its PictureBean or a fixed fallback, a
 * month/day label and a 12-hour time label read from the entry's six-part time array, then its
 * title and content.
 */
package com.quarovia.cnckdke.nodjhbk

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.weather.stargaze.R

class NotebookAdapter :
    BaseQuickAdapter<NotebookEntry, BaseViewHolder>(R.layout.ivubil_uqmxq_elclr) {

    override fun convert(
        holder: BaseViewHolder,
        item: NotebookEntry
    ) {
        val pictureBean: PictureBean? = item.pictureBean
        // Both branches set an image, so a row with no PictureBean gets the fixed mipmap icon.
        if (pictureBean != null) {
            holder.setImageResource(R.id.yhzv_eyohz, pictureBean.iconId)
        } else {
            holder.setImageResource(R.id.yhzv_eyohz, R.mipmap.fnnczf_lahaw_qxvwn)
        }
        // Indexes 1 and 2 hold month and day, so month 3, day 7 reads "3/7"; a null time shows
        // "null/null".
        holder.setText(
            R.id.nahqr_sefes_vfly,
            item.time?.get(1).toString() + "/" + item.time?.get(2)
        )
        // time must be non-null here or !! throws. Hour 0-23 picks morning or afternoon, then the
        // 12-hour hour (0 shown as 12) and a two-digit minute: 14:05 shows "  下午2:05".
        holder.setText(
            R.id.ihig_hyhndkn_wxphx,
            "  " + (if ((item.time?.get(3)!! < 12)) "上午" else "下午") + (item.time?.get(
                4
            )?.takeIf { it != 0 } ?: 12) + ":" + String.format("%02d", item.time?.get(5))
        )
        holder.setText(R.id.sfvchtl_ynjpvi_lzai, item.title)
        holder.setText(R.id.spvqjq_esrolka_tnac, item.content)
    }

}
