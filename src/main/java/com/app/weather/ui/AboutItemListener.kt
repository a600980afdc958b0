/*
 * Logs the "gywm" event with MobclickAgent on each click, then opens AboutActivity from the block
 * passed to activity.loadInter.
 */
package com.app.weather.ui

import com.dmjfjf.cnckdkd.ClickUtils
import com.mxjkd.eokfke.loadInter
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity

class AboutItemListener(private val activity: PermissionActivity) : ClickUtils.OnEvent {
    override fun onEventClick() {
        MobclickAgent.onEvent(activity, "gywm")
        activity.loadInter {
            activity.startActivity<AboutActivity>()
        }
    }
}
