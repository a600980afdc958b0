package com.quarovia.cnckdke.bbsde

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: sets the layout from [setLayoutId], then calls [initView] and
 * [initData]. Every screen closes itself on the "clearactivity_action" broadcast the splash sends
 * before it opens the home screen.
 */
abstract class BaseActivity : AppCompatActivity() {
    companion object {
        const val ACTION_CLEAR_ACTIVITY = "clearactivity_action"
    }

    @Suppress("DEPRECATION")
    private var progressDialog: ProgressDialog? = null

    private val clearReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (!isFinishing) finish()
        }
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    /** Hook for subclasses that must prepare something before the views are set up. */
    protected open fun beforeInitView() {}

    /** Hook for subclasses that run something right after [initData]. */
    protected open fun afterInitData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerReceiver(clearReceiver, IntentFilter(ACTION_CLEAR_ACTIVITY))
        beforeInitView()
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
        afterInitData()
    }

    /** Shows a modal progress dialog with the text [resId]. */
    @Suppress("DEPRECATION")
    fun showProgressDialog(@StringRes resId: Int) {
        if (isFinishing) return
        val dialog = progressDialog ?: ProgressDialog(this).also {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            progressDialog = it
        }
        dialog.setMessage(getString(resId))
        if (!dialog.isShowing) dialog.show()
    }

    /** Closes the progress dialog; may be called from any thread. */
    fun dismissProgressDialog() {
        val dialog = progressDialog ?: return
        if (dialog.isShowing) dialog.dismiss()
    }

    override fun onDestroy() {
        try {
            unregisterReceiver(clearReceiver)
        } catch (e: IllegalArgumentException) {
        }
        progressDialog?.let { if (it.isShowing) it.dismiss() }
        super.onDestroy()
    }
}
