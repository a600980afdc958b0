/*
 * Binds one air-quality entry per row: name, type and value become text, and the status string
 * picks the background of a single indicator view.
 */
package com.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.weather.stargaze.R
import com.data.bean.AirQualityItem

/**
 * 空气质量 adapter
 */
class AirQualityAdapter : BaseQuickAdapter<AirQualityItem, BaseViewHolder>
    (R.layout.vtjlavr_bawfjib) {
    override fun convert(holder: BaseViewHolder, item: AirQualityItem) {
        holder.setText(R.id.psck_uiekr, item.name)

        holder.setText(R.id.htqqr_avlbvf_tignfm, item.type)

        // The template turns the value into text, so setText receives a string whatever the
        // value's type.
        holder.setText(R.id.cyrtbnj_jeobp_iqpcgh, "${item.value}")

        // Six exact Chinese labels, from 优 (excellent) through 严重污染 (severe pollution), each map
        // to their own drawable; any other status, including a different spelling, leaves the
        // indicator's background as it was.
        when(item.status){
            "优"->holder.getView<View>(R.id.rjxolfx_rzhxnk_saof).background=context.resources.getDrawable(R.drawable.wgxroiu_evhrsv_nqwlyo)
            "良"-> holder.getView<View>(R.id.rjxolfx_rzhxnk_saof).background=context.resources.getDrawable(R.drawable.zdugr_hehts_psnje)
            "轻度污染"-> holder.getView<View>(R.id.rjxolfx_rzhxnk_saof).background=context.resources.getDrawable(R.drawable.feldzsh_dlmrf_gdposx)
            "中度污染"-> holder.getView<View>(R.id.rjxolfx_rzhxnk_saof).background=context.resources.getDrawable(R.drawable.wiew_qweq)
            "重度污染"-> holder.getView<View>(R.id.rjxolfx_rzhxnk_saof).background=context.resources.getDrawable(R.drawable.kuur_nsabk_btnqxvc)
            "严重污染"-> holder.getView<View>(R.id.rjxolfx_rzhxnk_saof).background=context.resources.getDrawable(R.drawable.amwe_spdt)
        }
    }
}
