/*
 * Fills each row from one MojiForecast. The label depends on the row's position, the yyyy-MM-dd
 * date is shown as MM/dd, and the icon comes from the day condition id, with 0 used when that id
 * is missing or not a number.
 */
package com.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.utils.DateUtils
import com.common.utils.WeatherUtils
import com.gm.weather.stargaze.R
import com.wdghs.ebsnnd.wejdkfd.MojiForecast
import kotlin.math.max
import kotlin.math.min

/**
 * 15-day list with one selectable day (the list starts with today): weekday, date, day icon,
 * day condition and the temperature range. The selected day is drawn highlighted.
 */
class Forecast15Adapter : BaseQuickAdapter<MojiForecast, BaseViewHolder>(R.layout.b_item_forecast15) {
    override fun convert(holder: BaseViewHolder, item: MojiForecast) {
        val position = holder.adapterPosition
        holder.setText(
            R.id.b_f15_week,
            when (position) {
                // Positions 0 and 1 read today and tomorrow. Later rows show the weekday, or
                // nothing if DateUtils returns null.
                0 -> "今天"
                1 -> "明天"
                else -> DateUtils.getWeek(item.predictDate) ?: ""
            }
        )
        holder.setText(
            R.id.b_f15_date,
            DateUtils.dateToStr(DateUtils.strToDate(item.predictDate, "yyyy-MM-dd"), "MM/dd")
        )
        holder.setImageResource(
            R.id.b_f15_icon,
            WeatherUtils.getMojiWeatherIcon(item.conditionIdDay?.toIntOrNull() ?: 0)
        )
        holder.setText(R.id.b_f15_condition, item.conditionDay)
        val day = item.tempDay?.toIntOrNull() ?: 0
        val night = item.tempNight?.toIntOrNull() ?: 0
        // Unparsable temperatures count as 0. min and max order the pair, so day 12 and night 20
        // give 12~20°.
        holder.setText(R.id.b_f15_temp, "${min(day, night)}~${max(day, night)}°")
        holder.itemView.isSelected = item.selected
    }
}
