/*
 * Forwards taps on the battery-optimisation row to the host activity's request.
 */
package com.app.weather.ui

import android.view.View

/** Battery-optimisation row. */
class BatteryItemListener(private val activity: PermissionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.requestIgnoreBatteryOptimizations()
    }
}
