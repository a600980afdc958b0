/*
 * First-start agreement dialog. It builds one text with two clickable links that open web pages
 * through WebHelper, and offers an agree button and a decline button. Agreeing stores
 * "agreementDialogIsClick" as true before the dialog closes and onAgree runs; declining closes it,
 * stores nothing and calls onDelay. Because it cannot be cancelled, each showing ends in exactly
 * one of the two callbacks.
 */
package com.gm.weather.stargaze.ui.splash

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.weather.web.WebHelper
import com.dmjfjf.cnckdkd.SpUtils
import com.gm.weather.stargaze.R

/**
 * First-start agreement dialog: shows the user agreement and privacy policy links and reports the
 * choice through [AgreementCallBack]. It cannot be dismissed without a choice.
 */
class AgreementDialog(private val activity: Activity, private val callBack: AgreementCallBack) :
    Dialog(activity, R.style.a1_agreement_dialog) {

    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    companion object {
        @JvmStatic
        fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
            AgreementDialog(activity, callBack).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a1_dialog_agreement)
        // Back and outside taps are blocked, so only the two buttons can close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.let { w ->
            val lp = w.attributes
            // The width is 85% of the screen; for example, 1080 px gives 918 px.
            lp.width = (context.resources.displayMetrics.widthPixels * 0.85f).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            w.attributes = lp
        }

        val content = findViewById<TextView>(R.id.a1_agreement_content)
        val text = SpannableStringBuilder(context.getString(R.string.a1_agreement_head))
        // Each link passes a web key and a page title to WebHelper.showWebByKey when tapped.
        appendLink(text, "《用户协议》", "user_agreement", "用户协议")
        text.append("和")
        appendLink(text, "《隐私政策》", "privacy_agreement", "隐私政策")
        text.append(context.getString(R.string.a1_agreement_tail))
        content.text = text
        // ClickableSpan receives taps only when the TextView has LinkMovementMethod.
        content.movementMethod = LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.a1_agreement_agree).setOnClickListener {
            // The flag is saved before the callback runs; apply updates the in-memory preferences
            // at once, so onAgree can already read it.
            SpUtils.set("agreementDialogIsClick", true)
            dismiss()
            callBack.onAgree()
        }
        findViewById<TextView>(R.id.a1_agreement_decline).setOnClickListener {
            dismiss()
            callBack.onDelay()
        }
    }

    private fun appendLink(text: SpannableStringBuilder, label: String, key: String, title: String) {
        // The span covers exactly the label just appended, and EXCLUSIVE_EXCLUSIVE keeps later
        // text such as "和" out of the link.
        val start = text.length
        text.append(label)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebHelper.showWebByKey(activity, key, title)
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
