/*
 * Collects a feedback or complaint message and an 11-character contact number, bundles them with
 * the app version, device id and selected type code into a FeedbackRequest, and passes it to the
 * view model. The type code starts from an intent extra and is then changed by the radio group,
 * and the submit step reads whatever value it holds at that moment. Any string the view model's
 * feedback LiveData emits is shown as a toast and then closes the screen. The submit and contact
 * buttons both run their action through loadInter, and the contact dialog is built once and
 * reused.
 */
package com.app.weather.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import com.common.util.AppUtils
import com.dmjfjf.cnckdkd.DeviceUtils
import com.dmjfjf.cnckdkd.SpUtils
import com.common.utils.StatusBarHelper
import com.dmjfjf.cnckdkd.StringUtils
import com.dmjfjf.cnckdkd.ToastUtils
import com.gm.weather.stargaze.R
import com.logic.viewmodel.FeedbackViewModel
import com.mxjkd.eokfke.loadInter
import com.quarovia.cnckdke.bbsde.BaseVmActivity
import com.model.bean.FeedbackRequest

import kotlinx.android.synthetic.main.activity_feedback.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {
    override fun initVM(): FeedbackViewModel =getViewModel()

    /**
     * Type code sent with the request: the radio group sets it to 1, 2, 3 or 99.
     */
    var feedbackType = 1
    override fun setLayoutId() = R.layout.activity_feedback

    /**
     * Created lazily by showContact and kept afterwards, so repeated taps reuse the same Dialog
     * instance.
     */
    private var mDialog: Dialog? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Both preference flags are written as true every time the view is initialised.
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst3", true)
        StatusBarHelper.setPaddingSmart(this, rl_root)
        StatusBarHelper.darkMode(this)
        tv_title.setTextColor(Color.parseColor("#333436"))
        iv_back.setOnClickListener {
            finish()
        }
        // A missing extra gives 1. Only 2 changes the initial UI, but any other value, for example
        // 5, stays in feedbackType and is sent as 5 unless the user picks a radio button first.
        feedbackType = intent.getIntExtra("feedbackType", 1)
        if (feedbackType==2){
            tv_title.text = "投诉"
            // This runs before the radio group listener is attached further down, so checking the
            // button here does not trigger it, and the text colours must be set by hand.
            rb_complaint.isChecked =true
            rb_feedback.setTextColor(resources.getColor(R.color.color_text_normal))
            rb_complaint.setTextColor(resources.getColor(R.color.color_text_selected))
            rb_suggestion.setTextColor(resources.getColor(R.color.color_text_normal))
            rb_other.setTextColor(resources.getColor(R.color.color_text_normal))
        }else{
            tv_title.text = "意见反馈"
        }
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field rather than s, and shows the toast on every edit while the
                // length is at least 200, so each further change at the limit shows it again.
                if (et_content.text.length >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

        })

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {

            }

        })
        // Each branch sets one type code and marks exactly one button with the selected colour.
        // Any other id falls to the empty else, which leaves feedbackType unchanged.
        rg_type.setOnCheckedChangeListener{ radioGroup, checkedId ->
            when(checkedId){
                R.id.rb_feedback -> {
                    feedbackType = 1
                    rb_feedback.setTextColor(resources.getColor(R.color.color_text_selected))
                    rb_complaint.setTextColor(resources.getColor(R.color.color_text_normal))
                    rb_suggestion.setTextColor(resources.getColor(R.color.color_text_normal))
                    rb_other.setTextColor(resources.getColor(R.color.color_text_normal))
                }
                R.id.rb_complaint -> {
                    feedbackType = 2

                    rb_feedback.setTextColor(resources.getColor(R.color.color_text_normal))
                    rb_complaint.setTextColor(resources.getColor(R.color.color_text_selected))
                    rb_suggestion.setTextColor(resources.getColor(R.color.color_text_normal))
                    rb_other.setTextColor(resources.getColor(R.color.color_text_normal))
                }
                R.id.rb_suggestion -> {
                    feedbackType = 3

                    rb_feedback.setTextColor(resources.getColor(R.color.color_text_normal))
                    rb_complaint.setTextColor(resources.getColor(R.color.color_text_normal))
                    rb_suggestion.setTextColor(resources.getColor(R.color.color_text_selected))
                    rb_other.setTextColor(resources.getColor(R.color.color_text_normal))
                }
                R.id.rb_other -> {
                    feedbackType = 99

                    rb_feedback.setTextColor(resources.getColor(R.color.color_text_normal))
                    rb_complaint.setTextColor(resources.getColor(R.color.color_text_normal))
                    rb_suggestion.setTextColor(resources.getColor(R.color.color_text_normal))
                    rb_other.setTextColor(resources.getColor(R.color.color_text_selected))
                }
                else -> {
                }
            }
        }
        iv_back.setImageResource(R.mipmap.ic_back)
        iv_back.setOnClickListener {
            finish()
        }
        tv_submit.setOnClickListener {
            // submitfeedback runs only when loadInter invokes this callback, not directly on the
            // click.
            loadInter(this) {
                submitfeedback()
            }

        }
        tv_contact.setOnClickListener {
            loadInter(this){
                showContact()
            }

        }
    }

    /**
     * 提交反馈
     */
    fun submitfeedback() {
        // The length is checked before trimming, so " 1234567890" passes with 11 characters but is
        // stored as the 10-character trimmed value.
        if (et_phone.text.toString().length != 11) {
            ToastUtils.showShort("请输入正确的手机号码")
            return
        }
        // The trim drops every character up to and including a space, so content made only of
        // spaces or control characters counts as empty.
        if (StringUtils.isEmpty(et_content.text.toString()
                .trim { it <= ' ' }) || StringUtils.isEmpty(
                et_phone.text.toString()
                    .trim { it <= ' ' })
        ) {
            ToastUtils.showShort("反馈内容或者联系人不能为空")
            return
        }
        if (et_phone.text.toString().length != 11) {
            ToastUtils.showShort("反馈内容或者联系人不能为空")
            return
        }
        val request = FeedbackRequest()
        request.appSource = "gxtq"
        request.appVersion = AppUtils.getAppVersionName()
        request.deviceId = DeviceUtils.getUniqueDeviceId()
        request.content = et_content.text.toString().trim{ it <= ' '}
        request.contactInformation = et_phone.text.toString().trim{ it <= ' '}
        request.feedbackType = feedbackType
        // Nothing is returned here. The outcome arrives through the feedback LiveData observed in
        // startObserve.
        mViewModel.getFeedback(request)
    }

    override fun initData() {
    }

    override fun startObserve() {
        // Whatever string arrives is toasted and the activity finishes, whatever its content.
        mViewModel.feedback.observe(this, Observer<String>{ t ->
            ToastUtils.showShort(t)
            finish()
        })
    }
    fun showContact() {
        // setContentView runs on every call, so the layout is inflated again and both button
        // listeners are bound to the new views.
        mDialog = if (mDialog == null) Dialog(this, R.style.DialogStyle) else mDialog
        mDialog?.setContentView(R.layout.dialog_contact)
        mDialog?.findViewById<View>(R.id.btn_close)?.setOnClickListener {
            mDialog?.dismiss()
        }
        mDialog?.findViewById<View>(R.id.btn_copy)?.setOnClickListener {
            // Copies a fixed string to the system clipboard, replacing its current primary clip.
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("Label", "123456789"))
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        // Tapping outside the dialog dismisses it, as does the close button.
        mDialog?.setCanceledOnTouchOutside(true)
        mDialog?.show()
    }
}
