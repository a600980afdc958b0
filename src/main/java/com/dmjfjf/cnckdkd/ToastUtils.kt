/*
 * Shows short or long toasts through the application context and drops null or empty messages. Off
 * the main thread, the toast is posted to a main-looper handler, so it appears once the main
 * thread reaches it.
 */
package com.dmjfjf.cnckdkd

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.gmsjw.ahdjej.MainApplication

/** Toasts without a Context argument; safe to call from any thread. */
object ToastUtils {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun showShort(msg: CharSequence?) = show(msg, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(msg: CharSequence?) = show(msg, Toast.LENGTH_LONG)

    private fun show(msg: CharSequence?, duration: Int) {
        if (msg.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MainApplication.CONTEXT, msg, duration).show()
        } else {
            handler.post { Toast.makeText(MainApplication.CONTEXT, msg, duration).show() }
        }
    }
}
