/*
 * Shows a centered, wrap-content tip dialog that the user cannot cancel.
 */
package com.quarovia.cnckdke.huoshnm.dlodjf

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.gm.weather.stargaze.R

class TipDialog(context: Context) : Dialog(context, R.style.phwfi_sgcbxn) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.snymwia_usnbkza_bjoy)
        // With outside-touch and back-key cancel both turned off, code must call dismiss or cancel
        // to close this dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT

        initView()
    }

    private fun initView() {

    }
}
