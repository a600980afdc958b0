/*
 * Binds one forecast day per row, parsing predictDate as yyyy-MM-dd to derive both a MM/dd label
 * and a weekday, then showing the icon, condition text and temperature range.
 */
package com.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.utils.DateUtils
import com.common.util.WeatherDates
import com.common.util.WeatherIcons
import com.gm.weather.stargaze.R
import com.wdghs.ebsnnd.wejdkfd.MojiForecast

/**
 * 天气预报 adapter
 */
class ForecastAdapter : BaseQuickAdapter< MojiForecast, BaseViewHolder>
    (R.layout.nzmmo_fgtwq) {
    override fun convert(holder: BaseViewHolder, item: MojiForecast) {
        holder.setText(R.id.yigl_krxemzk, DateUtils.dateToStr(DateUtils.strToDate(item.predictDate,"yyyy-MM-dd"),"MM/dd"))
        holder.setText(R.id.soljh_jpnc_biyv,WeatherDates.getDateOfWeek(DateUtils.strToDate(item.predictDate,"yyyy-MM-dd")))
        // conditionIdDay, tempNight and tempDay are asserted non-null with !!, so a missing value
        // throws during binding.
        holder.setImageResource(R.id.fbnxk_tnyohtb,WeatherIcons.getMojiWeatherIcon(item.conditionIdDay!!.toInt()))
        holder.setText(R.id.oxja_ilurjd_mcwdq,item.conditionDay)
        // Lower temperature first: night 3 and day 11 give "3~11°".
        holder.setText(R.id.wboz_hoeldz,kotlin.math.min(item.tempNight!!.toInt(), item.tempDay!!.toInt()).toString()+"~"+ kotlin.math.max(item.tempNight!!.toInt(), item.tempDay!!.toInt()).toString()+"°")
    }
}
