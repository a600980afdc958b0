package com.app.weather.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.gm.weather.stargaze.R

/**
 * Guide shown over the system notification settings: tells the user which switch to turn on.
 * Any tap closes it and leaves the settings page in front.
 */
class NotificationGuideActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.d_notification_guide)
        findViewById<View>(R.id.d_guide_root).setOnClickListener { finish() }
    }
}
