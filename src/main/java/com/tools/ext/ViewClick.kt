package com.tools.ext

import android.view.View

/** Click listener that hands the clicked view, typed as the receiver, to [block]. */
@Suppress("UNCHECKED_CAST")
fun <T : View> T?.click(block: (T) -> Unit) {
    this?.setOnClickListener { block(it as T) }
}
