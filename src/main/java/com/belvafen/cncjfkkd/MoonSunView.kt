/*
 * Draws two dashed half-circle arcs side by side, the sun on the left half and the moon on the
 * right. Each arc has its rise and set times and a dot placed by the current clock time. onDraw
 * reads the device time in minutes since midnight, and minutes() turns each "H:mm" string into
 * minutes. drawBody maps the time onto the arc, from the left end at rising to the right end at
 * setting. Nothing is drawn until setMoonSun supplies a forecast.
 */
package com.belvafen.cncjfkkd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.wdghs.ebsnnd.wejdkfd.MojiForecast
import java.util.Calendar
import kotlin.math.cos
import kotlin.math.sin

/**
 * Sun and moon of one day: on the left the sun arc from sunrise to sunset, on the right the moon
 * arc from moonrise to moonset (with the moon phase). Each body sits on its arc at the present
 * time of day, at the start before rising and at the end after setting.
 */
class MoonSunView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var bean: MojiForecast? = null
    private val density = resources.displayMetrics.density
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * density
        color = Color.parseColor("#BBBBBB")
        pathEffect = DashPathEffect(floatArrayOf(6 * density, 4 * density), 0f)
    }
    private val sunPaint = fillPaint("#FFB300")
    private val moonPaint = fillPaint("#7A8CA8")
    private val textPaint = textPaint(density, 12)

    fun setMoonSun(bean: MojiForecast) {
        this.bean = bean
        invalidate()
    }

    /**
     * The default size is 320 × 140dp unless the parent imposes another size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((320 * density).toInt(), widthMeasureSpec),
            resolveSize((140 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val b = bean ?: return
        val half = width / 2f
        // The radius is the smaller of a quarter width less 16dp and the height less 60dp, so both
        // arcs fit side by side and above the text rows.
        val radius = minOf(half / 2 - 16 * density, height - 60 * density)
        val baseY = height - 40 * density
        val now = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
        drawBody(canvas, half / 2, baseY, radius, sunPaint, minutes(b.sunRise), minutes(b.sunSet), now)
        canvas.drawText("日出 ${hhmm(b.sunRise)}  日落 ${hhmm(b.sunSet)}", half / 2, baseY + 18 * density, textPaint)
        drawBody(canvas, half + half / 2, baseY, radius, moonPaint, minutes(b.moonRise), minutes(b.moonSet), now)
        canvas.drawText("月出 ${hhmm(b.moonRise)}  月落 ${hhmm(b.moonSet)}", half + half / 2, baseY + 18 * density, textPaint)
        canvas.drawText(b.moonPhase ?: "", half + half / 2, baseY + 34 * density, textPaint)
    }

    private fun drawBody(canvas: Canvas, cx: Float, baseY: Float, r: Float, paint: Paint, rise: Int?, set: Int?, now: Int) {
        // Starting at 180° and sweeping 180° draws the upper half of the circle.
        canvas.drawArc(RectF(cx - r, baseY - r, cx + r, baseY + r), 180f, 180f, false, arcPaint)
        canvas.drawLine(cx - r - 8 * density, baseY, cx + r + 8 * density, baseY, arcPaint)
        // With a missing rise or set time the dot stays at the top of the arc.
        var fraction = 0.5f
        if (rise != null && set != null) {
            var end = set
            var t = now
            // A body that sets at or before its rise time sets the next day, so 1440 is added to
            // the set time.
            if (end <= rise) end += 24 * 60          // sets the next day
            // Example: moonrise 20:00 (1200), moonset 06:00 (360 → 1800). At 02:00 (120), t
            // becomes 1560, and the fraction is 360/600 = 0.6.
            if (t < rise && end > 24 * 60) t += 24 * 60
            // Before rising the fraction clamps to 0, and after setting it clamps to 1.
            fraction = ((t - rise).toFloat() / (end - rise)).coerceIn(0f, 1f)
        }
        // Fraction 0 gives angle π (left end), 0.5 gives the top, and 1 gives angle 0 (right end).
        // The y value is subtracted because screen y grows downward.
        val angle = Math.PI * (1 - fraction)
        val x = cx + (r * cos(angle)).toFloat()
        val y = baseY - (r * sin(angle)).toFloat()
        canvas.drawCircle(x, y, 8 * density, paint)
    }

    private fun hhmm(time: String?): String {
        // "6:05" becomes "06:05". Null or text without an H:mm pattern shows as "--:--".
        val m = time?.let { Regex("(\\d{1,2}):(\\d{2})").find(it) } ?: return "--:--"
        return String.format("%02d:%s", m.groupValues[1].toInt(), m.groupValues[2])
    }

    private fun minutes(time: String?): Int? {
        val m = time?.let { Regex("(\\d{1,2}):(\\d{2})").find(it) } ?: return null
        // For example, "18:30" gives 1110. Null means no time, which leaves the dot at the top.
        return m.groupValues[1].toInt() * 60 + m.groupValues[2].toInt()
    }
}
