/*
 * Draws the hourly forecast in fixed 56dp columns. Each column has a label row, an icon row, a
 * temperature point and a wind row. One Path collects every hour's point and is stroked once after
 * the loop, so the line joins the columns in list order. Temperatures are scaled between the
 * lowest and highest values in the list.
 */
package com.belvafen.cncjfkkd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.data.bean.HourItemBean

/**
 * 24-hour chart: per hour the time, the weather icon, a point of the temperature line with its
 * value, and the wind level. One column per hour, so the view is as wide as the hours need.
 */
class HourItemsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ColumnChartView<HourItemBean>(context, attrs, 56, 170, 12) {
    private val linePaint = linePaint(density, "#FF8A00")
    private val dotPaint = fillPaint("#FF8A00")

    fun setHourItems(list: MutableList<HourItemBean>) = setItems(list)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) return
        // The plot band runs from 82dp (highest temperature) to 132dp (lowest).
        val maxT = items.maxOf { it.temperature }
        val minT = items.minOf { it.temperature }
        val top = 82 * density
        val bottom = 132 * density
        // A range of 1 avoids dividing by zero when all hours share one temperature; every point
        // then lies on the bottom line.
        val range = if (maxT == minT) 1 else maxT - minT
        val path = Path()
        val iconSize = (24 * density).toInt()
        items.forEachIndexed { i, item ->
            val cx = columnWidth * i + columnWidth / 2
            canvas.drawText(hourText(item.tempStamp), cx, 16 * density, textPaint)
            // An icon id of 0 draws no icon.
            if (item.icon != 0) {
                ContextCompat.getDrawable(context, item.icon)?.let { d ->
                    val l = (cx - iconSize / 2).toInt()
                    val t = (26 * density).toInt()
                    d.setBounds(l, t, l + iconSize, t + iconSize)
                    d.draw(canvas)
                }
            }
            // Example: with a minimum of 20° and a maximum of 30°, a 25° hour sits at 132 −
            // 5·50/10 = 107dp.
            val y = bottom - (item.temperature - minT) * (bottom - top) / range
            // The first hour starts the path and each later hour extends it.
            if (i == 0) path.moveTo(cx, y) else path.lineTo(cx, y)
            canvas.drawCircle(cx, y, 3 * density, dotPaint)
            canvas.drawText("${item.temperature}°", cx, y - 8 * density, textPaint)
            canvas.drawText("${item.windLevel}级", cx, 160 * density, textPaint)
        }
        canvas.drawPath(path, linePaint)
    }

    private fun hourText(hour: String?): String {
        // "7" becomes "07:00". Text that is not a number is shown as it is, and null is shown as
        // "".
        val h = hour?.toIntOrNull() ?: return hour ?: ""
        return String.format("%02d:00", h)
    }
}
