/*
 * Shows each CityEntity's nickname, or a shortened name when the nickname is empty, in one text
 * view.
 */
package com.ui.page.city

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dmjfjf.cnckdkd.CityManager
import com.dmjfjf.cnckdkd.StringUtils
import com.gm.weather.stargaze.R
import com.wdghs.ebsnnd.CityEntity

class NicknameAdapter(layoutResId: Int) : BaseQuickAdapter<CityEntity, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: CityEntity) {
        if(StringUtils.isEmpty(item.nickname)){
            // Names over five characters become the first three, then "...", then the last
            // character, so "abcdefg" gives "abc...g". Name must be non-null here.
            if(item.name!!.length > 5){
                holder.setText(R.id.xvcwa_btenh, item.name!!.substring(0,3) + "..." + item.name!!.substring(item.name!!.length - 1,item.name!!.length))
            }else{
                holder.setText(R.id.xvcwa_btenh, item.name)
            }
        } else {
            holder.setText(R.id.xvcwa_btenh, item.nickname)
        }
        // Marks the text selected when looking up the city code returns a non-empty result.
        holder.getView<TextView>(R.id.xvcwa_btenh).isSelected = !TextUtils.isEmpty(CityManager.findCityManagerById(item.code))
    }
}
