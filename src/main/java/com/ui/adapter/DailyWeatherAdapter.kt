/*
 * Binds one day of a daily forecast per row: a formatted date, weather text, a temperature range
 * and an optional air-quality label, then fills the day label and icon according to the item's
 * data source type. The today and yesterday labels come from the row's adapter position, not from
 * the item's date, so the list order must match the days.
 */
package com.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.util.WeatherDates
import com.common.util.WeatherIcons
import com.gm.weather.stargaze.R
import com.data.bean.DailyWeatherItem
import kotlin.math.max
import kotlin.math.min

/**
 * view card 每日天气预报 adapter
 */
class DailyWeatherAdapter : BaseQuickAdapter<DailyWeatherItem, BaseViewHolder>
    (R.layout.qconlr_tytssq_euuca) {
    override fun convert(holder: BaseViewHolder, item: DailyWeatherItem) {
        holder.setText(R.id.ruiwvvp_bukjn_xpme,WeatherDates.getWeatherDate(item.time, "MM/dd"))
        holder.setText(R.id.xlzt_beblqpy,item.weatherText1)
        // min and max put the lower value first whichever of day or night is colder: night 18 and
        // day 25 both give "18~25°".
        holder.setText(R.id.ycpjmex_mdduncr_ifvt,"${min(item.tempNight,item.tempDay)}" +"~"+ "${ max(item.tempNight,item.tempDay)}" + "°")
        // Visibility is set in both branches because rows are recycled; a view hidden for one item
        // would otherwise stay hidden for the next.
        if (item.airLevel==null){
            holder.getView<TextView>(R.id.kfkzte_igkkw_hijn).visibility= View.GONE
        }else{
            holder.getView<TextView>(R.id.kfkzte_igkkw_hijn).visibility= View.VISIBLE
            holder.setText(R.id.kfkzte_igkkw_hijn,item.airLevel)
            holder.getView<TextView>(R.id.kfkzte_igkkw_hijn).setTextColor(WeatherIcons.getAqiIndexColor(item.airLevel!!))
        }
        // type 1: HeWeather data, type 2: Moji data (list starts with yesterday)
        when(item.type){
            1->{

                if (holder.adapterPosition==0){
                    holder.setText(R.id.umtutte_spsqzw_pisegu,"今天")
                } else{
                    holder.setText(R.id.umtutte_spsqzw_pisegu,item.weekDay)
                }
                holder.setImageResource(R.id.prnetg_cddkcsv_zumdnf,WeatherIcons.getHFWeatherIcon(item.iconDay))

            }
            2->{

                if (holder.adapterPosition==0){
                    holder.itemView.alpha=1.0f
                    holder.setText(R.id.umtutte_spsqzw_pisegu,"昨天")
                }else if (holder.adapterPosition==1){
                    holder.itemView.alpha=1.0f
                    holder.setText(R.id.umtutte_spsqzw_pisegu,"今天")
                }else{
                    holder.itemView.alpha=1.0f
                    holder.setText(R.id.umtutte_spsqzw_pisegu,item.weekDay)
                }
                holder.setImageResource(R.id.prnetg_cddkcsv_zumdnf,WeatherIcons.getMojiWeatherIcon(item.iconDay))
            }
        }
    }
}
