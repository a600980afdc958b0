/*
 * Shows a loading dialog with a fixed style and layout. Back presses and outside touches cannot
 * close it, so the code that shows it must also call dismiss.
 */
package com.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.gm.weather.stargaze.R

class LoadingDialog(context: Context) : Dialog(context, R.style.luddjf_ornqij_krye) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kspq_pkfc_fkfzy)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
