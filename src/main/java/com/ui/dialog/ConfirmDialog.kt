package com.ui.dialog

import android.app.Activity
import android.widget.TextView
import androidx.annotation.StringRes
import com.gm.weather.stargaze.R

/** A question ([messageId]) with cancel, which closes the dialog, and OK, which runs [onConfirm]. */
abstract class ConfirmDialog(activity: Activity, @StringRes private val messageId: Int) : BaseDialog(activity) {

    protected abstract fun onConfirm()

    override fun getContentViewId(): Int = R.layout.a2_dialog_confirm

    override fun init() {
        findViewById<TextView>(R.id.a2_confirm_message).setText(messageId)
        findViewById<TextView>(R.id.a2_confirm_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.a2_confirm_ok).setOnClickListener { onConfirm() }
    }
}
