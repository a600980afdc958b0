/*
 * Shows the account-cancellation notice dialog and moves to the second step through the activity
 * when the user agrees.
 */
package com.app.weather.ui

import com.dmjfjf.cnckdkd.ClickUtils
import com.ui.dialog.CancelAccountConfirmDialog

/** "注销账号" row: first the notice (step 0), then the confirmation (step 1, showUnRegistAccoutTwo). */
class CancelAccountItemListener(private val activity: PermissionActivity) : ClickUtils.OnEvent {
    override fun onEventClick() {
        // The dialog is created lazily and stored on the activity, so later taps reuse the same
        // instance.
        if (activity.unRegistAccountDialog == null) {
            activity.unRegistAccountDialog = CancelAccountConfirmDialog(activity, 0)
        }
        activity.unRegistAccountDialog!!.setSurekListen(object : CancelAccountConfirmDialog.OnClickListen {
            override fun onClickAgree() {
                activity.showUnRegistAccoutTwo()
            }
        })
        activity.unRegistAccountDialog!!.show()
    }
}
