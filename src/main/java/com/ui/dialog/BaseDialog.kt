package com.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import com.gm.weather.stargaze.R

/**
 * Base of the app's centred dialogs: the subclass names its layout, may change its width as a share
 * of the screen width and add enter/exit animators, and sets up its views in [init].
 */
abstract class BaseDialog(context: Context) : Dialog(context, R.style.c_base_dialog) {

    protected val mcontext: Context = context

    abstract fun getContentViewId(): Int

    /** Runs once the content view is set, so the layout's views can be looked up here. */
    abstract fun init()

    /** Width as a share of the screen width (0.8 unless overridden). */
    open fun setWidthScale(): Float = 0.8f

    /** An [Animator] played on the dialog's content when it shows, or null (the default) for none. */
    open fun setEnterAnim(): Any? = null

    /** An [Animator] played on the dialog's content before it closes, or null (the default) for none. */
    open fun setExitAnim(): Any? = null

    private var exiting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = w.attributes
            params.width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            w.attributes = params
        }
        init()
    }

    override fun onStart() {
        super.onStart()
        val anim = setEnterAnim()
        if (anim is Animator) {
            anim.setTarget(window?.decorView)
            anim.start()
        }
    }

    override fun dismiss() {
        val anim = setExitAnim()
        if (anim is Animator && isShowing && !exiting) {
            exiting = true
            anim.setTarget(window?.decorView)
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    exiting = false
                    closeNow()
                }
            })
            anim.start()
        } else if (!exiting) {
            super.dismiss()
        }
    }

    private fun closeNow() {
        super.dismiss()
    }
}
