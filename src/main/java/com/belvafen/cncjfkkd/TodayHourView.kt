package com.belvafen.cncjfkkd

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** Horizontal scroller around the 24-hour chart (HourItemsView is its only child). */
class TodayHourView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {
    private var hourItemsView: HourItemsView? = null

    init {
        isHorizontalScrollBarEnabled = false
    }

    /** Binds the chart this scroller shows and goes back to the first hour. */
    fun setToday24HourView(view: HourItemsView) {
        hourItemsView = view
        scrollTo(0, 0)
    }
}
