package com.quarovia.cnckdke.wakdkd

import android.app.Activity
import android.widget.TextView
import com.gm.weather.stargaze.R
import com.ui.dialog.BaseDialog

/** Asks whether to delete a piece of clothing. */
class DeleteWardrobeDialog(activity: Activity) : BaseDialog(activity) {

    interface OnClickListener {
        fun delete()
    }

    private var onDeleteListener: OnClickListener? = null

    fun setOnDeleteListener(listener: OnClickListener) {
        onDeleteListener = listener
    }

    override fun getContentViewId(): Int = R.layout.a2_dialog_confirm

    override fun init() {
        findViewById<TextView>(R.id.a2_confirm_message).setText(R.string.a2_delete_wardrobe)
        findViewById<TextView>(R.id.a2_confirm_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.a2_confirm_ok).setOnClickListener {
            onDeleteListener?.delete()
        }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): Any? = null

    override fun setExitAnim(): Any? = null
}
