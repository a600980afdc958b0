package com.belvafen.cncjfkkd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.wdghs.ebsnnd.wejdkfd.MojiForecast

/**
 * Rain of the coming days: one bar per day, its height by the heaviest rain named in the day or
 * night condition (none, light, moderate, heavy, storm), with the date and the day condition.
 */
class RainChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val days = mutableListOf<MojiForecast>()
    private val density = resources.displayMetrics.density
    private val columnWidth = 48 * density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = 11 * density
        textAlign = Paint.Align.CENTER
    }
    private val rainPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#3D8BFF") }
    private val dryPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#DDE6F2") }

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
            resolveSize((150 * density).toInt(), heightMeasureSpec)
        )
    }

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
        if (days.isEmpty()) return
        val col = width.toFloat() / days.size
        val top = 24 * density
        val bottom = height - 32 * density
        val barHalf = 8 * density
        days.forEachIndexed { i, d ->
            val cx = col * i + col / 2
            val lv = maxOf(level(d.conditionDay), level(d.conditionNight))
            val barTop = if (lv == 0) bottom - 4 * density else bottom - lv * (bottom - top) / 4
            canvas.drawRect(cx - barHalf, barTop, cx + barHalf, bottom, if (lv == 0) dryPaint else rainPaint)
            canvas.drawText(d.conditionDay ?: "", cx, 14 * density, textPaint)
            val date = d.predictDate
            canvas.drawText(
                if (date != null && date.length >= 10) date.substring(5, 10).replace('-', '/') else date ?: "",
                cx, height - 10 * density, textPaint
            )
        }
    }
}
