package com.dmjfjf.cnckdkd

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds styled text for one TextView: each append starts a segment, and the style calls that
 * follow apply to that segment. create() puts the text on the TextView (clickable spans work).
 */
class SpanTextBuilder private constructor(private val textView: TextView?) {
    private val builder = SpannableStringBuilder()
    private var segmentStart = 0
    private var hasClick = false

    companion object {
        @JvmStatic
        fun with(textView: TextView?): SpanTextBuilder = SpanTextBuilder(textView)
    }

    fun append(text: CharSequence): SpanTextBuilder {
        segmentStart = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int): SpanTextBuilder {
        builder.setSpan(ForegroundColorSpan(color), segmentStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setClickSpan(span: ClickableSpan): SpanTextBuilder {
        builder.setSpan(span, segmentStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        hasClick = true
        return this
    }

    fun create(): SpannableStringBuilder {
        val tv = textView ?: return builder
        if (hasClick) {
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.highlightColor = android.graphics.Color.TRANSPARENT
        }
        tv.text = builder
        return builder
    }
}
