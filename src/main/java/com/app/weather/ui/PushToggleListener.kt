/*
 * Works as a function-style ImageButton handler: it flips the selected state of view
 * R.id.buwjy_cikqyy and hands the result to PushManager.
 */
package com.app.weather.ui

import android.widget.ImageButton
import com.dkkfr.vocnhfh.PushManager
import com.gm.weather.stargaze.R
import com.mxjkd.eokfke.loadInter

class PushToggleListener(private val activity: PermissionActivity) : (ImageButton) -> Unit {
    override fun invoke(button: ImageButton) {
        activity.loadInter {
            activity.findViewById<ImageButton>(R.id.buwjy_cikqyy).isSelected = !activity.findViewById<ImageButton>(R.id.buwjy_cikqyy).isSelected
            // Reads the state after the flip, so setPush gets the value just set.
            PushManager.getInstance().setPush(activity.findViewById<ImageButton>(R.id.buwjy_cikqyy).isSelected)
        }
    }
}
