/*
 * Shows a dialog at 80% of the screen width, with no enter or exit animation, that loads a native
 * ad into its frame when init runs.
 */
package com.quarovia.cnckdke.huoshnm.dlodjf

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.ui.dialog.BaseDialog
import com.gm.weather.stargaze.R
import com.mxjkd.eokfke.loadNative

class AdDialog(val mActivity: Activity) : BaseDialog(mActivity) {
    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun getContentViewId(): Int {
        return R.layout.mwgfus_updtrfs_csgoojm
    }

    override fun setEnterAnim(): Void? {
        return null
    }

    override fun setExitAnim(): Void? {
        return null
    }

    override fun init() {
        mActivity.loadNative(findViewById<FrameLayout>(R.id.wsnpc_kwqm_ojso),1)
        findViewById<TextView>(R.id.twmwrkk_oywbd_mams).setOnClickListener {
            // Finishing the host activity before dismissing closes both, so this button leaves the
            // screen as well as the dialog.
            mActivity.finish()
            dismiss()
        }


    }

}
