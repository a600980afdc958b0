/*
 * Sends taps on the overlay row to the system overlay settings through
 * PermissionUtils.openOverlaySettings.
 */
package com.app.weather.ui

import android.view.View
import com.dmjfjf.cnckdkd.PermissionUtils

/** Overlay ("悬浮窗") row. */
class OverlayItemListener(private val activity: PermissionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PermissionUtils.openOverlaySettings(activity)
    }
}
