package com.common.utils

import android.app.Activity
import android.content.Context
import android.view.View
import com.gm.weather.stargaze.R
import com.gyf.immersionbar.ImmersionBar

/** Status-bar helpers for screens drawn under a transparent status bar. */
object StatusBarHelper {

    /** Adds the status-bar height to [view]'s top padding (and fixed height) once. */
    @JvmStatic
    fun setPaddingSmart(context: Context, view: View?) {
        if (view == null) return
        if (view.getTag(R.id.fd_tag_status_padding) == true) return
        val height = statusBarHeight(context)
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) {
            lp.height += height
            view.layoutParams = lp
        }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
        view.setTag(R.id.fd_tag_status_padding, true)
    }

    /** Transparent status bar with dark ([dark] true) or light icons and text. */
    @JvmStatic
    @JvmOverloads
    fun darkMode(activity: Activity, dark: Boolean = true) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(dark).init()
    }

    private fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

}
