/*
 * Forwards taps on the notification row to the host activity's getNotification.
 */
package com.app.weather.ui

import android.view.View

/** Notification row. */
class NotificationItemListener(private val activity: PermissionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.getNotification()
    }
}
