/*
 * Runs a timed cleaning animation: a count-up label climbs to a random megabyte figure, and after
 * 3.5 seconds a reward ad is shown whose callback opens CleanDoneActivity and closes this screen.
 */
package com.app.ui.clean

import android.os.Bundle
import android.os.Handler
import android.widget.RelativeLayout
import com.ads.core.getRandom
import com.mxjkd.eokfke.loadReward
import com.quarovia.cnckdke.bbsde.BaseActivity
import com.common.utils.StatusBarHelper
import com.gm.weather.stargaze.R
import com.umeng.analytics.MobclickAgent
import com.belvafen.cncjfkkd.CountUpTextView
import org.jetbrains.anko.startActivity

class CleaningActivity : BaseActivity() {

    var ifFromGuidePage = false

    val handler = Handler()

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.waxp_twmxaho))
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun initData() {

        // The event is logged only if ifFromGuidePage was set to true before initData runs.
        if (ifFromGuidePage) {
            MobclickAgent.onEvent(this, "bdcs_course")
        }
        // 5500 - 2000 gives 3500 ms, the same delay as the post below, so the count finishes as
        // the reward ad is requested.
        findViewById<CountUpTextView>(R.id.hmcknnz_ebuuipn).setDuration(5500L - 2000L)

        // The figure is a random value between 400 and 600, shown with an MB suffix.
        findViewById<CountUpTextView>(R.id.hmcknnz_ebuuipn).setNumberString((getRandom(400, 600)).toString(), "0")
        findViewById<CountUpTextView>(R.id.hmcknnz_ebuuipn).setPostfixString("MB")

        // once the count-up has finished, show a reward ad and then open the result page
        handler.postDelayed({
            loadReward {
                startActivity<CleanDoneActivity>()
                finish()
            }
        }, 3500)

    }


    override fun onDestroy() {
        super.onDestroy()
        // Removing every pending post keeps the delayed reward callback from opening
        // CleanDoneActivity after this screen is gone.
        handler.removeCallbacksAndMessages(null)
    }




    override fun setLayoutId(): Int {
        return R.layout.ojrv_bgvnre_lnzumt
    }

}
