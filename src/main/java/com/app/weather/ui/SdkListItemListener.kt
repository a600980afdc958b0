/*
 * Handles a click by having WebHelper show the "sdk_list_agreement" page, with its Chinese title,
 * inside activity.loadInter's block.
 */
package com.app.weather.ui

import com.dmjfjf.cnckdkd.ClickUtils
import com.mxjkd.eokfke.loadInter
import com.app.weather.web.WebHelper

class SdkListItemListener(private val activity: PermissionActivity) : ClickUtils.OnEvent {
    override fun onEventClick() {
        activity.loadInter {
            WebHelper.showWebByKey(activity, "sdk_list_agreement", "第三方SDK列表")
        }
    }
}
