/*
 * On every scroll, highlights the indicator whose block of five item positions holds the last
 * visible item with mIndicatorRes[1], and sets the rest to mIndicatorRes[0]. When any indicator
 * other than the first is highlighted, loadInter is called once, guarded by isShowInter, which
 * IndicatorInterAction clears.
 */
package com.weather.app.home

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mxjkd.eokfke.loadInter
import com.app.ui.home.CityWeatherFragment

internal class IndicatorScrollListener(private val fragment: CityWeatherFragment): RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        //获取RecyclerView的layoutManager,必须为LinearLayoutManager
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        //获取当前布局中Item的数量
        layoutManager.itemCount
        //获得最后一个可见的Item的位置
        val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
        for (i in fragment.mIndicators.indices) {
            // Indicator i covers positions 5i through 5(i+1). For example, last visible item 7
            // selects indicator 1 (5 ≤ 7 ≤ 10). Position 5 or 10 matches two neighbouring
            // indicators, and both are highlighted.
            if (i * 5 <= lastVisibleItem && lastVisibleItem <= (i + 1) * 5) {
                fragment.mIndicators[i].setImageResource(fragment.mIndicatorRes[1])
                if (!fragment.isShowInter && i != 0) {
                    Log.v("弹出1", "弹出")
                    fragment.isShowInter = true
                    fragment.requireActivity().loadInter(IndicatorInterAction(fragment))
                }
            } else {
                fragment.mIndicators[i].setImageResource(fragment.mIndicatorRes[0])
            }
        }
    }
}
