/*
 * OK closes the dialog and then calls the delete listener, if one is set. The question text and
 * cancel come from ConfirmDialog.
 */
package com.zennero.screens.notebook

import android.app.Activity
import com.gm.weather.stargaze.R
import com.ui.dialog.ConfirmDialog

/** Asks whether to delete the open note. */
class DeleteNotebookDialog(activity: Activity) : ConfirmDialog(activity, R.string.a2_delete_notebook) {

    interface OnClickListener {
        fun delete()
    }

    private var onDeleteListener: OnClickListener? = null

    fun setOnDeleteListener(listener: OnClickListener) {
        onDeleteListener = listener
    }

    override fun onConfirm() {
        dismiss()
        onDeleteListener?.delete()
    }
}
