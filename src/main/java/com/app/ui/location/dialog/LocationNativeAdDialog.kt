/*
 * Shows a location prompt dialog with close, confirm and cancel controls, and passes a container
 * from its layout to loadNative. onStart sizes the window, and initWidget wires each control to a
 * dismissal plus a callback on an optional listener. The listener is set beforehand through
 * setOnLocationDialogClickListener and is the only state the click handlers share.
 */
package com.app.ui.location.dialog

import android.app.Activity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.common.util.DensityUtils
import com.gm.weather.stargaze.R
import com.mxjkd.eokfke.loadNative

/**
 * Location prompt with a native ad underneath. The ad is loaded with hostActivity, not the
 * fragment's own activity; a dialog the system re-creates has none and uses its own.
 */
class LocationNativeAdDialog(val hostActivity: Activity? = null) : LocationBaseDialog() {
    /**
     * When no listener is set, every click still dismisses the dialog, but nobody is told.
     */
    private var onLocationDialogClickListener: OnLocationDialogClickListener? = null
    fun setOnLocationDialogClickListener(l: OnLocationDialogClickListener?) { onLocationDialogClickListener = l }
    /**
     * The window attributes exist only once the dialog is showing. The height wraps the content,
     * and the final width is 300 dp converted to pixels.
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
        return R.layout.sfjt_keabbwr
    }

    override fun initWidget() {
        super.initWidget()
        // The close icon dismisses first, then reports a cancel.
        requireView().findViewById<ImageView>(R.id.xsybd_kpxm_tfbn).setOnClickListener {
            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onLocationDialogCancel()
        }
        // Confirm notifies the listener before dismissing, the reverse of the two cancel paths.
        requireView().findViewById<TextView>(R.id.oyztw_tmylqa).setOnClickListener {
            onLocationDialogClickListener?.onLocationDialogConfirm()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.xbvz_rkvho_iadyee).setOnClickListener {

            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onLocationDialogCancel()
        }

        val nativeContainer = requireView().findViewById<FrameLayout>(R.id.fl_n)

        // The ad uses hostActivity when one was given; otherwise it uses the fragment's activity,
        // and requireActivity throws if the fragment is detached.
        loadNative(hostActivity ?: requireActivity(), nativeContainer, 1)
    }


    interface OnLocationDialogClickListener {
        fun onLocationDialogCancel()
        fun onLocationDialogConfirm()
    }

}
