/*
 * Shows a dialog that either passes the view wsnpc_kwqm_ojso to loadNative or closes itself if
 * either PlateTools check returns false. Every close path, from the close button to the automatic
 * one, goes through the overridden dismiss, which first notifies the optional DismissListener.
 * Register the listener before the dialog is shown so that the automatic close is not missed.
 */
package com.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import com.androidx.plate.PlateTools
import com.gm.weather.stargaze.R
import com.mxjkd.eokfke.loadNative
import kotlinx.android.synthetic.main.xvdbap_dbznexq_umgnh.*

class AdDismissDialog(context: Context) : BaseDialog(context) {

    private var mListener: DismissListener? = null

    override fun init() {
        tktjnuc_dmyu.setOnClickListener { dismiss() }

        if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
            loadNative(mcontext as Activity, wsnpc_kwqm_ojso, 1)
        } else {
            // Posting to the decor view runs dismiss later from the view's message queue instead
            // of inside init.
            window?.decorView?.post { dismiss() }
        }
    }

    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    override fun dismiss() {
        // The listener fires before super.dismiss, so it runs on every close path.
        mListener?.onDismiss()
        super.dismiss()
    }

    override fun getContentViewId(): Int {
        return R.layout.xvdbap_dbznexq_umgnh
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    interface DismissListener {
        fun onDismiss()
    }
}
