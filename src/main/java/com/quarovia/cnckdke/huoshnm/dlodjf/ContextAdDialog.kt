/*
 * Shows the same kind of native ad dialog as AdDialog, but its close button dismisses only the
 * dialog and leaves the host screen open.
 */
package com.quarovia.cnckdke.huoshnm.dlodjf

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.ui.dialog.BaseDialog
import com.gm.weather.stargaze.R
import com.mxjkd.eokfke.loadNative

class ContextAdDialog( context: Context) : BaseDialog(context) {
    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun getContentViewId(): Int {
        return R.layout.ujfe_vjsxav
    }

    override fun setEnterAnim(): Void? {
        return null
    }

    override fun setExitAnim(): Void? {
        return null
    }
    var tcontext: Context? = context
    /**
     * The cast throws ClassCastException unless mcontext is an Activity, so this dialog needs an
     * Activity context.
     */
    override fun init() {
        (mcontext as Activity).loadNative(findViewById<FrameLayout>(R.id.wsnpc_kwqm_ojso))

        findViewById<TextView>(R.id.bbzykg_eqpidx_tchphke).setOnClickListener {
            dismiss()
        }
    }
}
