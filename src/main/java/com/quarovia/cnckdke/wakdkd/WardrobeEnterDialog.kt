/*
 * A centred dialog with three choices. Capture and import each close the dialog and then call the
 * listener given to setOnClickListener, and cancel only closes it. With no listener set, the two
 * choices just close the dialog.
 */
package com.quarovia.cnckdke.wakdkd

import android.app.Activity
import android.widget.TextView
import com.gm.weather.stargaze.R
import com.ui.dialog.BaseDialog

/** How to add clothes: take a photo or import from the gallery. */
class WardrobeEnterDialog(activity: Activity) : BaseDialog(activity) {

    interface OnClickListener {
        fun capture()
        fun import_()
    }

    private var onClickListener: OnClickListener? = null

    fun setOnClickListener(listener: OnClickListener) {
        onClickListener = listener
    }

    override fun getContentViewId(): Int = R.layout.a2_dialog_wardrobe_enter

    override fun init() {
        findViewById<TextView>(R.id.a2_enter_capture).setOnClickListener {
            // Dismissed before the callback, so the dialog is already closing when the listener
            // runs.
            dismiss()
            onClickListener?.capture()
        }
        findViewById<TextView>(R.id.a2_enter_import).setOnClickListener {
            dismiss()
            onClickListener?.import_()
        }
        findViewById<TextView>(R.id.a2_enter_cancel).setOnClickListener { dismiss() }
    }
}
