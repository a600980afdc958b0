/*
 * Shows a small status dialog for a location attempt: in progress, success with an address, or
 * failure. Callers drive it through setState with one of the TYPE constants. Success and failure
 * start a one-second java.util.Timer, which dismisses the dialog from the UI thread. The timer
 * field is the only mutable state; each new schedule replaces it, and onDestroy cancels it so no
 * dismissal runs after destruction.
 */
package com.app.ui.location.dialog

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.common.util.DensityUtils
import com.gm.weather.stargaze.R
import java.util.Timer
import java.util.TimerTask

class LocationStatusDialog : LocationBaseDialog() {

    companion object {
        /**
         * setState recognises only these three values. Any other integer leaves the views
         * unchanged.
         */
        const val TYPE_LOCATION = 0x01
        const val TYPE_SUCCESS = 0x02
        const val TYPE_FAILED = 0x03
    }

    /**
     * This is null when no close is pending, or after cancelTimer.
     */
    private var timer: Timer? = null
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = DensityUtils.dp2px(182f)
            dialog?.window?.attributes = params
        }
    }

    /**
     * address is shown only for TYPE_SUCCESS. requireView throws before the view is created or
     * after it is destroyed, and the catch swallows that, so such a call changes nothing.
     */
    fun setState(state: Int, address: String = "") {
        try {
            if (state == TYPE_LOCATION) {
                // isDestroyed == false is false for a null activity too, so the icon load is
                // skipped when the fragment is detached.
                if (activity?.isDestroyed == false) {
                    Glide.with(this)
                        .load(R.mipmap.didoo_zdemjwz_gviyu)
                        .into(requireView().findViewById<ImageView>(R.id.ratt_plpxuo))
                }
                requireView().findViewById<TextView>(R.id.rmbvmcd_egqxh)?.text = "正在定位..."
                requireView().findViewById<TextView>(R.id.rmbvmcd_egqxh)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.rmbvmcd_egqxh)?.setTextColor(Color.BLACK)

                requireView().findViewById<TextView>(R.id.jazss_wtud)?.text = "取消"
                // While locating, the bottom text is dimmed to 0.4 alpha. Success and failure
                // restore it to 1.
                requireView().findViewById<TextView>(R.id.jazss_wtud)?.alpha = 0.4f
            } else if (state == TYPE_SUCCESS) {

                if (activity?.isDestroyed == false) {
                    Glide.with(this)
                        .load(R.mipmap.llblaqf_bkfh)
                        .into(requireView().findViewById<ImageView>(R.id.ratt_plpxuo))
                }
                requireView().findViewById<TextView>(R.id.rmbvmcd_egqxh)?.text = address
                requireView().findViewById<TextView>(R.id.rmbvmcd_egqxh)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.rmbvmcd_egqxh)?.setTextColor(Color.parseColor("#5DA8FF"))

                requireView().findViewById<TextView>(R.id.jazss_wtud)?.text = "定位成功"
                requireView().findViewById<TextView>(R.id.jazss_wtud)?.alpha = 1f
                // Success auto-closes after one second.
                startCloseTimer()
            } else if (state == TYPE_FAILED) {
                Log.i("LocationUtils", Thread.currentThread().name)
                // The failure branch gives Glide the activity rather than the fragment, and loads
                // nothing when the activity is null.
                activity?.let {
                    if (activity?.isDestroyed == false) {
                        Glide.with(it)
                            .load(R.mipmap.agxlap_jlxmabz_xovtjer)
                            .into(requireView().findViewById<ImageView>(R.id.ratt_plpxuo))
                    }
                }
                // On failure the message line is removed from the layout instead of being given
                // text.
                requireView().findViewById<TextView>(R.id.rmbvmcd_egqxh)?.visibility = View.GONE

                requireView().findViewById<TextView>(R.id.jazss_wtud)?.text = "定位失败"
                requireView().findViewById<TextView>(R.id.jazss_wtud)?.alpha = 1f
                startCloseTimer()
            }
        } catch (e: Exception) {

        }

    }


    /**
     * Cancelling first means repeated success or failure calls keep only one pending close, and
     * the delay restarts each time.
     */
    private fun startCloseTimer() {
        cancelTimer()
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            // This runs on the timer's own thread, so the dismissal is posted to the UI thread.
            // The check on fragmentManager skips it when the fragment is no longer attached.
            override fun run() {
                if (fragmentManager != null) {
                    activity?.runOnUiThread { dismissAllowingStateLoss() }
                }
                // The timer cancels itself after its single run, which ends its background thread.
                timer?.cancel()
            }
        }, 1000)
    }

    /**
     * This is safe to call repeatedly. Once the field is null, it does nothing.
     */
    private fun cancelTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.nnmjv_vjvwpkh
    }

    override fun initWidget() {
        super.initWidget()
        // The initial icon matches the one used for TYPE_LOCATION, so the dialog opens in the
        // locating look before any setState call.
        Glide.with(this)
            .load(R.mipmap.didoo_zdemjwz_gviyu)
            .into(requireView().findViewById<ImageView>(R.id.ratt_plpxuo))
        // The bottom text also works as a button that closes the dialog at any state.
        requireView().findViewById<TextView>(R.id.jazss_wtud).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // This stops a pending one-second close from firing after the fragment is gone.
        cancelTimer()
    }
}
