package com.dmjfjf.cnckdkd

import android.view.View

/** Click listener that drops repeated taps arriving too soon after an accepted one. */
object ClickUtils {
    fun interface OnEvent {
        fun onEventClick()
    }

    private const val INTERVAL = 800L
    private const val SHORT_INTERVAL = 400L

    /** [type] 0 uses the normal interval, any other value the short one. */
    @JvmStatic
    @JvmOverloads
    fun doubleClick(view: View?, event: OnEvent, type: Int = 0) {
        val interval = if (type == 0) INTERVAL else SHORT_INTERVAL
        var lastClickTime = 0L
        view?.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime >= interval) {
                lastClickTime = now
                event.onEventClick()
            }
        }
    }
}
