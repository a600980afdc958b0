/*
 * Logs an analytics event for the tap, then runs the update check inside the callback given to
 * loadInter.
 */
package com.app.weather.ui

import com.dmjfjf.cnckdkd.ClickUtils
import com.mxjkd.eokfke.loadInter
import com.umeng.analytics.MobclickAgent

/** "检查更新" row. */
class CheckUpdateItemListener(private val activity: PermissionActivity) : ClickUtils.OnEvent {
    override fun onEventClick() {
        MobclickAgent.onEvent(activity, "jcgx")
        activity.loadInter {
            activity.checkupdate()
        }
    }
}
