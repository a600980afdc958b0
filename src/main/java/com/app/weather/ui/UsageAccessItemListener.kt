/*
 * Opens the system usage-access settings screen from a click, using startActivityForResult with
 * the activity's request code; if the launch throws, the error is printed and the click does
 * nothing.
 */
package com.app.weather.ui

import android.content.Intent
import android.provider.Settings
import com.dmjfjf.cnckdkd.ClickUtils

/** Usage-access row: the result is re-checked through RESULT_ACTION_USAGE_ACCESS_SETTINGS. */
class UsageAccessItemListener(private val activity: PermissionActivity) : ClickUtils.OnEvent {
    override fun onEventClick() {
        // The catch covers any launch failure, such as a device with no screen for this settings
        // action.
        try {
            activity.startActivityForResult(
                Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                activity.RESULT_ACTION_USAGE_ACCESS_SETTINGS
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
