/*
 * Logs the "ysxy" event with MobclickAgent as soon as the item is clicked, then shows the
 * "privacy_agreement" page through WebHelper inside activity.loadInter's block.
 */
package com.app.weather.ui

import com.dmjfjf.cnckdkd.ClickUtils
import com.mxjkd.eokfke.loadInter
import com.umeng.analytics.MobclickAgent
import com.app.weather.web.WebHelper

class PrivacyItemListener(private val activity: PermissionActivity) : ClickUtils.OnEvent {
    override fun onEventClick() {
        MobclickAgent.onEvent(activity, "ysxy")
        activity.loadInter {
            WebHelper.showWebByKey(activity, "privacy_agreement", "隐私协议")
        }
    }
}
