/*
 * Plots day and night temperatures for each forecast day on one shared scale, so the two lines can
 * be compared by height. Each day's high and low extend one Path each, and both paths are stroked
 * after the loop. Text that is not a number counts as 0.
 */
package com.belvafen.cncjfkkd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import com.common.util.WeatherDates
import com.wdghs.ebsnnd.wejdkfd.MojiForecast

/**
 * Temperature trend of the coming days: the day temperatures (orange) and the night temperatures
 * (blue) as two lines, one column per day with its date.
 */
class Temp15View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ColumnChartView<MojiForecast>(context, attrs, 48, 160, 11) {
    private val dayPaint = linePaint(density, "#FF8A00")
    private val nightPaint = linePaint(density, "#3D8BFF")

    fun setData(list: ArrayList<MojiForecast>) = setItems(list)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) return
        // Columns divide the actual view width, so a view stretched wider than its 48dp columns
        // spreads the days evenly.
        val col = width.toFloat() / items.size
        val highs = items.map { it.tempDay?.toIntOrNull() ?: 0 }
        val lows = items.map { it.tempNight?.toIntOrNull() ?: 0 }
        // Minimum and maximum are taken over both series, so highs and lows share one vertical
        // scale.
        val maxT = maxOf(highs.maxOrNull() ?: 0, lows.maxOrNull() ?: 0)
        val minT = minOf(highs.minOrNull() ?: 0, lows.minOrNull() ?: 0)
        // A range of 1 avoids dividing by zero when every temperature is equal.
        val range = if (maxT == minT) 1 else maxT - minT
        val top = 36 * density
        val bottom = height - 24 * density
        // Example: at a height of 160dp, the bottom is 136dp. With a minimum of 10° and a maximum
        // of 30°, a 20° value sits at 136 − 10·100/20 = 86dp.
        fun y(t: Int) = bottom - (t - minT) * (bottom - top) / range
        val dayPath = Path()
        val nightPath = Path()
        items.forEachIndexed { i, d ->
            val cx = col * i + col / 2
            canvas.drawText(WeatherDates.shortDate(d.predictDate), cx, 14 * density, textPaint)
            val yh = y(highs[i])
            val yl = y(lows[i])
            if (i == 0) {
                dayPath.moveTo(cx, yh); nightPath.moveTo(cx, yl)
            } else {
                dayPath.lineTo(cx, yh); nightPath.lineTo(cx, yl)
            }
            // High labels sit above their point and low labels below, so the two rows do not
            // overlap.
            canvas.drawText("${highs[i]}°", cx, yh - 6 * density, textPaint)
            canvas.drawText("${lows[i]}°", cx, yl + 14 * density, textPaint)
        }
        canvas.drawPath(dayPath, dayPaint)
        canvas.drawPath(nightPath, nightPaint)
    }

}
