package com.customview.common

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** Vertical scroll container of a city weather page. */
class ScrollTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs)
