/*
 * Opens the feedback screen on each tap, but only from within the callback handed to loadInter.
 */
package com.app.weather.ui

import android.content.Intent
import com.dmjfjf.cnckdkd.ClickUtils
import com.mxjkd.eokfke.loadInter

/** "意见反馈" row. */
class FeedbackItemListener(private val activity: PermissionActivity) : ClickUtils.OnEvent {
    override fun onEventClick() {
        activity.loadInter {
            activity.startActivity(Intent(activity, FeedbackActivity::class.java))
        }
    }
}
