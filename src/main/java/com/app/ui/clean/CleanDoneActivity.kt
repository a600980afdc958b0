/*
 * Shows the screen reached after a clean finishes: it sets fixed result texts, loads a native ad
 * and, one second later, an interstitial, and sends both exits to a fresh MainActivity task.
 */
package com.app.ui.clean

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mxjkd.eokfke.loadInter
import com.mxjkd.eokfke.loadNative
import com.quarovia.cnckdke.MainActivity
import com.quarovia.cnckdke.bbsde.BaseActivity
import com.dmjfjf.cnckdkd.ClickUtils
import com.common.utils.StatusBarHelper
import com.gm.weather.stargaze.R

class CleanDoneActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.lntilfk_gixu))
        StatusBarHelper.darkMode(this, false)

        // The interstitial request waits one second after the view is built, and its callback is
        // empty, so nothing here waits for the ad.
        Handler().postDelayed({
            loadInter {
            }
        }, 1000)

        loadNative(findViewById<FrameLayout>(R.id.qgllvs_cymqv))

        findViewById<TextView>(R.id.muqouyc_orqrcyw_dechscf).text = "清理垃圾完成"
        findViewById<TextView>(R.id.eqeelxp_ngacn).text = "清理完成"

        findViewById<TextView>(R.id.kwgi_fitczrw_uqyjrem).text = "养成清理习惯，可以让手机使用更久！"

        // The close icon calls onBackPressed, so it and the system back key leave the screen the
        // same way.
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.ubzd_wmhlfmh_wademc), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

    }

    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK drops every activity in the task, so back from MainActivity
        // cannot return to the cleaning screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    override fun setLayoutId(): Int {
        return R.layout.odqmt_pmvomrd
    }

    override fun initData() {

    }

}
