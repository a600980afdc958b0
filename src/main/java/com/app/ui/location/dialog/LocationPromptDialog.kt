/*
 * Shows the same location prompt as the ad variant but without an ad container. onStart sets a
 * wrap-content height and a fixed width, and initWidget routes the close, confirm and cancel
 * controls to an optional listener. The listener must be set before a click to be notified.
 */
package com.app.ui.location.dialog

import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.common.util.DensityUtils
import com.gm.weather.stargaze.R

class LocationPromptDialog : LocationBaseDialog() {
    /**
     * A null listener means clicks only close the dialog.
     */
    private var onLocationDialogClickListener: OnLocationDialogClickListener? = null
    fun setOnLocationDialogClickListener(l: OnLocationDialogClickListener?) { onLocationDialogClickListener = l }
    /**
     * This runs after the dialog exists, so its window can be sized. The last assignment leaves
     * the width at 300 dp in pixels.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = DensityUtils.dp2px(285f)
            params.width = DensityUtils.dp2px(300f)
            dialog?.window?.attributes = params
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.hxwi_jbhawt_nlng
    }

    override fun initWidget() {
        super.initWidget()
        // The close icon and the cancel text do the same thing: they dismiss the dialog and then
        // call onLocationDialogCancel.
        requireView().findViewById<ImageView>(R.id.xsybd_kpxm_tfbn).setOnClickListener {
            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onLocationDialogCancel()
        }
        // Confirm calls the listener before dismissAllowingStateLoss.
        requireView().findViewById<TextView>(R.id.oyztw_tmylqa).setOnClickListener {
            onLocationDialogClickListener?.onLocationDialogConfirm()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.xbvz_rkvho_iadyee).setOnClickListener {

            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onLocationDialogCancel()
        }

    }

    interface OnLocationDialogClickListener {
        fun onLocationDialogCancel()
        fun onLocationDialogConfirm()
    }

}
