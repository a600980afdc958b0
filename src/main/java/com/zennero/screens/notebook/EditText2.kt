package com.zennero.screens.notebook

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * Note title and content input. A plain framework EditText, so [getText] is non-null for Kotlin
 * callers.
 */
class EditText2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr)
