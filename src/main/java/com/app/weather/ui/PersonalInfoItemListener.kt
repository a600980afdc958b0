/*
 * Handles a click by having WebHelper show the "detailed_list_agreement" page, with its Chinese
 * title, inside activity.loadInter's block.
 */
package com.app.weather.ui

import com.dmjfjf.cnckdkd.ClickUtils
import com.mxjkd.eokfke.loadInter
import com.app.weather.web.WebHelper

class PersonalInfoItemListener(private val activity: PermissionActivity) : ClickUtils.OnEvent {
    override fun onEventClick() {
        activity.loadInter {
            WebHelper.showWebByKey(activity, "detailed_list_agreement", "收集个人信息明示清单")
        }
    }
}
