/*
 * Home screen fragment that connects six tappable views to other screens. Each tap is registered
 * through ClickUtils.doubleClick, and the navigation is handed to loadInter as a callback. Four of
 * the taps also wrap it in checkLogin and open PhotoEffectActivity with a numeric type. The
 * "isFirst3" preference is set in initView and cleared in onResume, so the native ad loads once
 * per view setup.
 */
package com.app.ui.main.home

import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dmjfjf.cnckdkd.ClickUtils
import com.dmjfjf.cnckdkd.SpUtils
import com.gm.weather.stargaze.R
import com.ads.helper.checkLogin
import com.mxjkd.eokfke.loadInter
import com.mxjkd.eokfke.loadNative
import com.quarovia.cnckdke.bbsde.BaseFragment
import com.app.weather.ui.FeedbackActivity
import com.app.weather.ui.PermissionActivity
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : BaseFragment() {
    override fun setLayoutResId(): Int {
        return R.layout.splk_robkkfp_eydluy
    }

    override fun initData() {

    }

    /**
     * requireView() throws IllegalStateException when the fragment has no view, so this must run
     * after the view is created.
     */
    override fun initView() {
        // Lets onResume load the native ad once after the view is set up
        (SpUtils).set("isFirst3", true)
        ClickUtils.doubleClick(requireView().findViewById<AppCompatTextView>(R.id.yvdpeiw_bnpxtef), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Navigation happens only inside loadInter's callback; if that callback never
                // runs, no screen opens.
                requireActivity().loadInter(){
                    // Anko turns the pair into an Intent extra, so FeedbackActivity receives
                    // feedbackType = 2.
                    startActivity<FeedbackActivity>("feedbackType" to 2)
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<ImageView>(R.id.kqip_affje_ppctvgc), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter(){
                    startActivity<PermissionActivity>()
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.ishll_vdfa), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter(){
                    // Two callbacks are nested here, so the effect screen opens only after
                    // loadInter and then checkLogin both invoke theirs.
                    requireActivity().checkLogin{
                        toFunctionalDisplayActivity(1)
                    }
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.equi_qlgkqv_abey), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter(){
                    requireActivity().checkLogin{
                        toFunctionalDisplayActivity(3)
                    }
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.nuxgyb_sinnn_xifsym), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter(){
                    requireActivity().checkLogin{
                        toFunctionalDisplayActivity(6)
                    }
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.bvvwgs_ngnwo_bsknm), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter(){
                    requireActivity().checkLogin{
                        toFunctionalDisplayActivity(23)
                    }
                }
            }
        })

    }

    // The "type" extra selects which effect the display activity shows
    private fun toFunctionalDisplayActivity(type:Int){
        startActivity(Intent(requireActivity(),PhotoEffectActivity::class.java).putExtra("type",type))
    }
    override fun onResume() {
        super.onResume()
        // Example: initView sets the flag true, the first onResume loads the ad and sets it false,
        // and later resumes skip this block.
        if (SpUtils.getBoolean("isFirst3")) {
            // Clearing the flag before loading means a second resume never repeats the load,
            // whatever loadNative does.
            SpUtils.set("isFirst3", false)
            requireActivity().loadNative(requireView().findViewById<FrameLayout>(R.id.lawxwbq_qqylug))
        }
    }
}
