/*
 * Renders city search results as one line of place names, from most to least specific, joined by
 * "·". Each part that contains the current search text gets a highlight color and the rest are
 * black. setSearchText only stores the query that convert reads, so it must be set before rows are
 * bound for the highlighting to match.
 */
package com.ui.page.city

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dmjfjf.cnckdkd.SpanTextBuilder
import com.gm.weather.stargaze.R
import com.wdghs.ebsnnd.CityInfo

class CitySearchAdapter(private val layoutResId: Int) : BaseQuickAdapter<CityInfo, BaseViewHolder>(layoutResId) {
    /**
     * Starts empty, and every string contains the empty string, so all parts are highlighted until
     * a query is set.
     */
    private var searchText: String = ""
    override fun convert(holder: BaseViewHolder, item: CityInfo) {
        var spannable = SpannableStringBuilder()
        val tv = holder.getView<TextView>(R.id.xvcwa_btenh)
        // Picks the form from the names present: province alone, city·province, or
        // district·city·province. Province must be non-null in every branch, and city must be
        // non-null when a city or district is shown.
        if (TextUtils.isEmpty(item.district) && TextUtils.isEmpty(item.city)) {
            spannable  = SpanTextBuilder.with(tv)
                .append(item.province!!)
                .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#5DA8FF") else Color.BLACK)
                .create()
        } else if (TextUtils.isEmpty(item.district)) {
            spannable  = SpanTextBuilder.with(tv)
                .append(item.city!!)
                .setForegroundColor(if (item.city!!.contains(searchText)) Color.parseColor("#5DA8FF") else Color.BLACK)
                .append("·")
                .append(item.province!!)
                .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#5DA8FF") else Color.BLACK)
                .create()
        } else {
            // With query "ab", district "xab" and city "cd", the district is highlighted and the
            // city stays black.
            spannable  = SpanTextBuilder.with(tv)
                .append(item.district)
                .setForegroundColor(if (item.district.contains(searchText)) Color.parseColor("#5DA8FF") else Color.BLACK)
                .append("·")
                .append(item.city!!)
                .setForegroundColor(if (item.city!!.contains(searchText)) Color.parseColor("#5DA8FF") else Color.BLACK)
                .append("·")
                .append(item.province!!)
                .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#5DA8FF") else Color.BLACK)
                .create()
        }
        tv.text = spannable
    }

    fun setSearchText(searchText: String) {
        this.searchText = searchText
    }
}
