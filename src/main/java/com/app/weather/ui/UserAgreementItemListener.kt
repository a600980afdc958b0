/*
 * Logs the "yhxy" event with MobclickAgent right away, before activity.loadInter runs the block in
 * which WebHelper shows the "user_agreement" page.
 */
package com.app.weather.ui

import com.dmjfjf.cnckdkd.ClickUtils
import com.mxjkd.eokfke.loadInter
import com.umeng.analytics.MobclickAgent
import com.app.weather.web.WebHelper

class UserAgreementItemListener(private val activity: PermissionActivity) : ClickUtils.OnEvent {
    override fun onEventClick() {
        MobclickAgent.onEvent(activity, "yhxy")
        activity.loadInter {
            WebHelper.showWebByKey(activity, "user_agreement", "用户协议")
        }
    }
}
