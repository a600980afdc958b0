package com.belvafen.cncjfkkd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.wdghs.ebsnnd.wejdkfd.MojiForecast

/**
 * Temperature trend of the coming days: the day temperatures (orange) and the night temperatures
 * (blue) as two lines, one column per day with its date.
 */
class Temp15View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val days = mutableListOf<MojiForecast>()
    private val density = resources.displayMetrics.density
    private val columnWidth = 48 * density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = 11 * density
        textAlign = Paint.Align.CENTER
    }
    private val dayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF8A00")
        strokeWidth = 2 * density
        style = Paint.Style.STROKE
    }
    private val nightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#3D8BFF")
        strokeWidth = 2 * density
        style = Paint.Style.STROKE
    }

    fun setData(list: ArrayList<MojiForecast>) {
        days.clear()
        days.addAll(list)
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = (columnWidth * days.size).toInt()
        setMeasuredDimension(
            resolveSize(maxOf(w, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize((160 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (days.isEmpty()) return
        val col = width.toFloat() / days.size
        val highs = days.map { it.tempDay?.toIntOrNull() ?: 0 }
        val lows = days.map { it.tempNight?.toIntOrNull() ?: 0 }
        val maxT = maxOf(highs.maxOrNull() ?: 0, lows.maxOrNull() ?: 0)
        val minT = minOf(highs.minOrNull() ?: 0, lows.minOrNull() ?: 0)
        val range = if (maxT == minT) 1 else maxT - minT
        val top = 36 * density
        val bottom = height - 24 * density
        fun y(t: Int) = bottom - (t - minT) * (bottom - top) / range
        val dayPath = Path()
        val nightPath = Path()
        days.forEachIndexed { i, d ->
            val cx = col * i + col / 2
            canvas.drawText(shortDate(d.predictDate), cx, 14 * density, textPaint)
            val yh = y(highs[i])
            val yl = y(lows[i])
            if (i == 0) {
                dayPath.moveTo(cx, yh); nightPath.moveTo(cx, yl)
            } else {
                dayPath.lineTo(cx, yh); nightPath.lineTo(cx, yl)
            }
            canvas.drawText("${highs[i]}°", cx, yh - 6 * density, textPaint)
            canvas.drawText("${lows[i]}°", cx, yl + 14 * density, textPaint)
        }
        canvas.drawPath(dayPath, dayPaint)
        canvas.drawPath(nightPath, nightPaint)
    }

    private fun shortDate(date: String?): String =
        if (date != null && date.length >= 10) date.substring(5, 10).replace('-', '/') else date ?: ""
}
