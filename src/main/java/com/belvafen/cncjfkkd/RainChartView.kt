package com.belvafen.cncjfkkd

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.common.util.WeatherDates
import com.wdghs.ebsnnd.wejdkfd.MojiForecast

/**
 * Rain of the coming days: one bar per day, its height by the heaviest rain named in the day or
 * night condition (none, light, moderate, heavy, storm), with the date and the day condition.
 */
class RainChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ColumnChartView<MojiForecast>(context, attrs, 48, 150, 11) {
    private val rainPaint = fillPaint("#3D8BFF")
    private val dryPaint = fillPaint("#DDE6F2")

    fun setData(list: ArrayList<MojiForecast>) = setItems(list)

    private fun level(condition: String?): Int {
        val c = condition ?: return 0
        return when {
            !c.contains("雨") -> 0
            c.contains("暴") -> 4
            c.contains("大") -> 3
            c.contains("中") -> 2
            else -> 1
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) return
        val col = width.toFloat() / items.size
        val top = 24 * density
        val bottom = height - 32 * density
        val barHalf = 8 * density
        items.forEachIndexed { i, d ->
            val cx = col * i + col / 2
            val lv = maxOf(level(d.conditionDay), level(d.conditionNight))
            val barTop = if (lv == 0) bottom - 4 * density else bottom - lv * (bottom - top) / 4
            canvas.drawRect(cx - barHalf, barTop, cx + barHalf, bottom, if (lv == 0) dryPaint else rainPaint)
            canvas.drawText(d.conditionDay ?: "", cx, 14 * density, textPaint)
            canvas.drawText(WeatherDates.shortDate(d.predictDate), cx, height - 10 * density, textPaint)
        }
    }
}
