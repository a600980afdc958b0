package com.belvafen.cncjfkkd

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Base of the charts with one column per item: holds the items, measures the view as wide as its
 * columns ([columnDp] each) and [heightDp] high, and has the centred text paint ([textDp]).
 */
abstract class ColumnChartView<T>(
    context: Context,
    attrs: AttributeSet?,
    columnDp: Int,
    private val heightDp: Int,
    textDp: Int
) : View(context, attrs) {
    protected val items = mutableListOf<T>()
    protected val density = resources.displayMetrics.density
    protected val columnWidth = columnDp * density
    protected val textPaint = textPaint(density, textDp)

    protected fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = (columnWidth * items.size).toInt()
        setMeasuredDimension(
            resolveSize(maxOf(w, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize((heightDp * density).toInt(), heightMeasureSpec)
        )
    }
}

/** Dark grey text of [sizeDp], centred on its x. */
internal fun textPaint(density: Float, sizeDp: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.parseColor("#333333")
    textSize = sizeDp * density
    textAlign = Paint.Align.CENTER
}

/** A 2dp line of [color]. */
internal fun linePaint(density: Float, color: String) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    this.color = Color.parseColor(color)
    strokeWidth = 2 * density
    style = Paint.Style.STROKE
}

/** A fill of [color]. */
internal fun fillPaint(color: String) = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = Color.parseColor(color) }
