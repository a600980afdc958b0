/*
 * A confirm dialog whose confirm button calls the delete listener; with no listener set,
 * confirming does nothing.
 */
package com.quarovia.cnckdke.wakdkd

import android.app.Activity
import com.gm.weather.stargaze.R
import com.ui.dialog.ConfirmDialog

/** Asks whether to delete a piece of clothing. */
class DeleteWardrobeDialog(activity: Activity) : ConfirmDialog(activity, R.string.a2_delete_wardrobe) {

    interface OnClickListener {
        fun delete()
    }

    private var onDeleteListener: OnClickListener? = null

    fun setOnDeleteListener(listener: OnClickListener) {
        onDeleteListener = listener
    }

    override fun onConfirm() {
        onDeleteListener?.delete()
    }
}
