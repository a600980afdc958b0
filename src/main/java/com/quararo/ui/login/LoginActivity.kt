/*
 * Runs a phone-number and SMS-code login screen. A 60-second handler countdown stops repeat code
 * requests. Text watchers enable the login button only for an 11-digit number that passes
 * isMobileNO and a 4-character code. The login click checks the agreement box, the inputs and the
 * network before it calls the view model. When no login_token is stored, getToken fetches one and
 * then calls loginAction. A userBean reply saves the session and finishes with result 200, and an
 * error containing token过期 fetches the token again.
 */
package com.quararo.ui.login

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.dmjfjf.cnckdkd.ClickUtils
import com.dmjfjf.cnckdkd.DeviceUtils
import com.dmjfjf.cnckdkd.SpUtils
import com.dmjfjf.cnckdkd.SpanTextBuilder
import com.common.utils.StatusBarHelper
import com.dmjfjf.cnckdkd.ToastUtils
import com.dmjfjf.cnckdkd.isInternetAvailable
import com.mxjkd.eokfke.isMobileNO
import com.ahdhe.cbnpi.ServiceFactory
import com.quarovia.cnckdke.bbsde.BaseVmActivity
import com.app.weather.web.WebHelper
import com.wdghs.ebsnnd.MessageEvent
import com.gm.weather.stargaze.R

import kotlinx.android.synthetic.main.xgqr_vvpni.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LoginActivity : BaseVmActivity<LoginViewModel>() {

    /**
     * Seconds left in the SMS countdown. It is reset to 60 before each code request, and each
     * handler tick lowers it by one first, so the first label shows 59s.
     */
    var time = 60
    val TIME_MESSAGE = 1
    /**
     * Gate for the SMS button. While it is false the click returns early, and the handler sets it
     * back to true once time reaches 0.
     */
    var canSMS = true


    /**
     * Main-looper handler that posts TIME_MESSAGE again every 1000 ms while time stays above 0,
     * updating the button label and color on each tick. Starting from 60, the 60th message comes
     * 59 seconds after the first, drops time to 0 and ends the countdown.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == TIME_MESSAGE) {
                time--;
                if (time > 0) {
                    // This is the only place canSMS becomes false, so the gate closes when the
                    // first queued message is handled, not at the click itself.
                    canSMS = false;
                    sendEmptyMessageDelayed(TIME_MESSAGE, 1000);
                    findViewById<TextView>(R.id.lbqhasl_ktif).text = "重新获取（${time}s）";
                    findViewById<TextView>(R.id.lbqhasl_ktif).textColor = Color.parseColor("#999999")

                } else {
                    canSMS = true;
                    // Drops any pending ticks so the countdown stops here; a new request restarts
                    // it by resetting time and sending a fresh message.
                    removeCallbacksAndMessages(null);
                    findViewById<TextView>(R.id.lbqhasl_ktif).text = "重新获取";
                    findViewById<TextView>(R.id.lbqhasl_ktif).textColor = Color.parseColor("#FFA802")


                }
            }
        }
    };

    override fun setLayoutId(): Int {
        return R.layout.xgqr_vvpni
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, waxp_twmxaho)
        StatusBarHelper.darkMode(this)

        // Pairs with the unregister in onDestroy. EventBus only accepts registration of a class
        // that has a @Subscribe method, such as onEvent below.
        EventBus.getDefault().register(this)

        //返回按钮点击
        vakvvy_byaxa_odgofm.setOnClickListener {
            finish()
        }

        // The agreement checkbox starts unchecked. Its selected state, flipped on each click, is
        // what checkAgree reads.
        lbjd_oybfu.setSelected(false)
        SpanTextBuilder.with(boom_puheoq)
            .append("登录即表示同意")
            .append("《用户协议》")
            .setForegroundColor(Color.parseColor("#FFB81B"))
            .setClickSpan(object : ClickableSpan() {
                // 重写该方法，可以自定义Span的样式
                override fun updateDrawState(ds: TextPaint) {
                    // The super call applies the default link color and underline, so the two
                    // assignments after it must come later to override them.
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.lngmpt_qokh)
                    // 去掉下划线
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    WebHelper.showWebByKey(
                        this@LoginActivity,
                        "user_agreement",
                        "用户协议",
                        0
                    )


                }
            })
            .append("和")
            .append("《隐私政策》")
            .setForegroundColor(Color.parseColor("#FFB81B"))
            .setClickSpan(object : ClickableSpan() {
                // 重写该方法，可以自定义Span的样式
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.lngmpt_qokh)
                    // 去掉下划线
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    WebHelper.showWebByKey(
                        this@LoginActivity,
                        "privacy_agreement",
                        "隐私政策",
                        0
                    )


                }
            })
            .create()

        lbjd_oybfu.setOnClickListener {
            lbjd_oybfu.setSelected(!lbjd_oybfu.isSelected())
        }


        // SMS button: checks the network, then the phone format, then the canSMS gate. The
        // countdown starts right after getSMS is called, without waiting for its result.
        ClickUtils.doubleClick(findViewById(R.id.lbqhasl_ktif), object : ClickUtils.OnEvent {
            override fun onEventClick() {

                //1、检测网络
                if (!isInternetAvailable()) {
                    ToastUtils.showShort("网络请求错误，请检查网络状态");
                    return
                }

                // Both the length of 11 and isMobileNO must pass. A 10-digit entry stops here with
                // the phone-format toast.
                if ((egioej_kyuussr.text.toString().length == 11) && (egioej_kyuussr.text.toString()
                        .isMobileNO())
                ) {

                    if (!canSMS) {
                        return
                    }

                    var params: MutableMap<String, Any> = mutableMapOf()
                    params.put("reqAppSource", "gxtq")
                    params.put("deviceId", DeviceUtils.getUniqueDeviceId())
                    mViewModel.getSMS(params, egioej_kyuussr.text.toString(), "login")
                    time = 60
                    handler.sendEmptyMessage(TIME_MESSAGE);
                    // Moves focus to the code field, ready for the code that was requested.
                    qahbl_vxgmdyq_szjf.requestFocus()

                } else {


                    ToastUtils.showShort("请输入正确的手机号码");

                }
            }
        })

        // Login button: runs its checks in the order agreement, phone, code length, network. Each
        // failure shows its own toast and stops.
        ClickUtils.doubleClick(findViewById(R.id.xrohgey_alxta_lqlo), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                if (!checkAgree()) {
                    return
                }
                if (!((egioej_kyuussr.text.toString().length == 11) && (egioej_kyuussr.text.toString()
                        .isMobileNO()))
                ) {

                    ToastUtils.showShort("请输入正确的手机号码");
                    return
                }
                // The code must be exactly 4 characters, so an entry of 3 or 5 characters stops
                // here.
                if (qahbl_vxgmdyq_szjf.text.toString().length != 4) {

                    ToastUtils.showShort("请输入正确的验证码");
                    return
                }

                //1、检测网络
                if (!isInternetAvailable()) {
                    ToastUtils.showShort("网络请求错误，请检查网络状态");
                    return
                }
                // The stored token decides the path. When it is missing or empty, the flow goes
                // through getToken, which calls loginAction after it saves a new token.
                var token = SpUtils.getString("login_token")

                if (token.isNullOrEmpty()) {

                    getToken()

                } else {
                    loginAction()
                }

            }
        })


        // Both watchers recompute the login button state on every edit of either field.
        egioej_kyuussr.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkBtnEable()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        qahbl_vxgmdyq_szjf.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkBtnEable()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

    }

    /**
     * 请求登录
     */
    private fun getToken() {
        var params: MutableMap<String, Any> = mutableMapOf()
        params.put("appSource", "gxtq")
        params.put("reqimei", DeviceUtils.getUniqueDeviceId())
        // Sends along any token already stored, which is the case when userBeanError reports
        // token过期.
        if (!SpUtils.getString("login_token").isNullOrEmpty()) {
            params.put("token", SpUtils.getString("login_token"))
        }

        // Runs on the main thread, so loginAction can read the input fields. A non-200 reply or
        // null data ends silently with no toast; an exception shows the network error.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response =
                    ServiceFactory(1).getService().getToken(
                        params,
                        DeviceUtils.getUniqueDeviceId()
                    )
                if (response.code == 200 && response.data != null) {
                    // The token is saved before loginAction runs so that loginAction reads it back
                    // from SpUtils into its params.
                    SpUtils.set("login_token", response.data!!.token)
                    loginAction()

                }
            } catch (e: Exception) {
                ToastUtils.showShort("网络请求错误，请检查网络状态")
            }
        }
    }

    /**
     * Sends the device id under two keys plus the stored token, along with the untrimmed phone and
     * code text. The reply comes back through userBean or userBeanError in startObserve.
     */
    private fun loginAction() {
        var params: MutableMap<String, Any> = mutableMapOf()
        params.put("deviceId", DeviceUtils.getUniqueDeviceId())
        params.put("reqAppSource", "gxtq")
        params.put("reqimei", DeviceUtils.getUniqueDeviceId())
        if (!SpUtils.getString("login_token").isNullOrEmpty()) {
            params.put("token", SpUtils.getString("login_token"))
        }
        mViewModel.login(
            params,
            egioej_kyuussr.text.toString(),
            qahbl_vxgmdyq_szjf.text.toString()
        )
    }

    /**
     * Applies the same phone and code rules as the click handlers, but to trimmed text.
     */
    private fun checkBtnEable() {
        val phoneNum = egioej_kyuussr.text.toString().trim()
        val code = qahbl_vxgmdyq_szjf.text.toString().trim()
        xrohgey_alxta_lqlo.isEnabled =
            ((phoneNum.length == 11) && phoneNum.isMobileNO() && (code.length == 4))

    }

    /**
     * Shows the agreement toast when the box is unchecked and returns its state, so the caller
     * only stops on false.
     */
    fun checkAgree(): Boolean {
        if (!lbjd_oybfu.isSelected()) {
            ToastUtils.showShort("登录需要同意用户协议")
        }
        return lbjd_oybfu.isSelected()
    }

    override fun initVM(): LoginViewModel = getViewModel()

    override fun initData() {
    }

    override fun startObserve() {

        // A non-null user means success. The token, login flag and trimmed phone are saved before
        // the isLogin event is posted and result 200 is set.
        mViewModel.userBean.observe(this, Observer {
            if (it != null) {
                SpUtils.set(
                    "login_token",
                    it.token
                )

                SpUtils.set("is_login", true)
                //登录的手机号
                SpUtils.set(
                    "login_phone",
                    egioej_kyuussr.text.toString().trim()
                )

                EventBus.getDefault().post(MessageEvent("isLogin"))
                setResult(200)
                finish()

            }

        })
        mViewModel.userBeanError.observe(this, Observer {
            // Error text containing token过期 starts getToken, which retries the login on success.
            // Any other non-empty text is shown as a toast, and null or empty text is ignored.
            if (!it.isNullOrEmpty() && it.contains("token过期")) {
                getToken()
            } else if (!it.isNullOrEmpty()) {
                ToastUtils.showShort(it);
            }

        })


        // Every value published on sms shows the sent toast, whatever its content.
        mViewModel.sms.observe(this, SmsSentObserver)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops the SMS countdown ticks still queued for this screen.
        handler.removeCallbacksAndMessages(null)
    }
}
