/*
 * Shows the revoke-privacy dialog, which is created once and stored on the activity. Confirming
 * shows a toast and schedules the activity's reset task.
 */
package com.app.weather.ui

import android.widget.Toast
import com.dmjfjf.cnckdkd.ClickUtils
import com.ui.dialog.RevokePrivacyDialog

/** "撤回隐私授权" row: on confirmation the same reset as account cancellation runs and the app closes. */
class RevokePrivacyItemListener(private val activity: PermissionActivity) : ClickUtils.OnEvent {
    override fun onEventClick() {
        if (activity.deleteUserDialog == null) {
            activity.deleteUserDialog = RevokePrivacyDialog(activity)
        }
        activity.deleteUserDialog!!.setSureListen(object : RevokePrivacyDialog.OnClickListen {
            override fun onClickSure() {
                Toast.makeText(activity, "已撤回授权，即将退出应用", Toast.LENGTH_SHORT).show()
                // The one-second delay keeps the toast on screen before mResetAndExitTask runs on
                // the activity's handler.
                activity.mHandler.postDelayed(activity.mResetAndExitTask, 1000)
            }
        })
        activity.deleteUserDialog!!.show()
    }
}
