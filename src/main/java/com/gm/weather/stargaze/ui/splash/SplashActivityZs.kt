/*
 * Runs the launch screen: it stores agreement links, settles user consent, loads remote config,
 * may ask for phone-state permission, then loads splash content and opens MainActivity. initView()
 * picks one of three consent routes: a marker already present, an agreement dialog for the "xxl"
 * and "xiaomisd" channels, or an OAID lookup followed by a config fetch. Config loading and next()
 * can finish in either order, so isGetLASwitch and isLoaSplash let whichever runs second choose
 * between loadSplash() and a delayed jump home. mHandler holds the mGoMainTask fallback,
 * splashTimeoutHandler limits the splash, and openHome() acts only on its first call.
 */
package com.gm.weather.stargaze.ui.splash

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import com.ahdhe.cbnpi.ServiceFactory
import com.airbnb.lottie.LottieAnimationView
import com.androidx.plate.PlateTools
import com.androidx.plate.callback.OaidCallBack
import com.androidx.plate.callback.WorkCallBack
import com.androidx.provider.core.CoreLuck
import com.androidx.provider.core.CoreWorker
import com.androidx.provider.observer.LuckStatusObserver
import com.androidx.support.CreateManage
import com.common.util.ChannelUtil
import com.dmjfjf.cnckdkd.CityManager
import com.dmjfjf.cnckdkd.LocationHelper
import com.dmjfjf.cnckdkd.SpUtils
import com.gm.weather.stargaze.R
import com.gmsjw.ahdjej.MainApplication
import com.mxjkd.eokfke.AgreementManager
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.quarovia.cnckdke.MainActivity
import com.quarovia.cnckdke.bbsde.BaseActivity
import com.ui.dialog.PermissionDialog
import io.reactivex.functions.Consumer
import java.util.Date
import java.util.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseActivity() {
    /**
     * Tab index passed on to MainActivity; it is read from the launch intent in next(), so it
     * stays 0 until then.
     */
    private var index = 0
    private val mHandler = Handler()
    /**
     * Set once getAllConfigFinish() has run, telling next() that the switches read by loadSplash()
     * are ready.
     */
    private var isGetLASwitch = false
    /**
     * Set by next() when it runs before config finished, so getAllConfigFinish() knows it must
     * start the splash step itself.
     */
    private var isLoaSplash = false
    /**
     * Written only by observer: true when the location state is 1 and CityManager accepts the
     * update.
     */
    private var isLocation = false
    /**
     * Set by onShow(); onClose() uses it to choose between opening home at once and waiting 2000
     * ms.
     */
    private var isShowSplash = false
    /**
     * Fallback that opens home; next(), getAllConfigFinish() and onClose() each post it with a
     * different delay.
     */
    private val mGoMainTask = Runnable { openHome(index) }
    private val handler = Handler(Looper.getMainLooper())

    override fun setLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Started first and runs on its own, so the agreement links can be stored while consent is
        // being settled.
        getAgreementList()
        // With the marker present, consent is saved without a dialog and config, SDKs and
        // permissions start at once.
        if (PlateTools.isExistMarker()) {
            AgreementManager.saveAgreement(true)
            initSDK()
            getZMAllConfig()
            checkAndRequestPermission()
        } else {
            // These two channels always get the agreement dialog and skip the OAID lookup.
            if (ChannelUtil.getChannel(this@SplashActivityZs) == "xxl" || ChannelUtil.getChannel(this@SplashActivityZs) == "xiaomisd") {
                agreeDialog()
                return
            }
            PlateTools.getOaid(object : OaidCallBack {
                override fun onResult(s: String?) {
                    // An empty or null OAID skips getSeriesConfig; config is loaded by
                    // getZMAllConfig() without the flag and consent falls to the dialog.
                    if (s == null || s.isEmpty()) {
                        getZMAllConfig()
                        agreeDialog()
                        return
                    }
                    PlateTools.getSeriesConfig(object : WorkCallBack() {
                        override fun onFinish() {
                            // Passes true because getSeriesConfig has just finished here, so
                            // getZMAllConfig() does not fetch it a second time.
                            getZMAllConfig(true)
                            // The marker is checked again because getSeriesConfig may have set it;
                            // if it is still missing the user must agree in the dialog.
                            if (PlateTools.isExistMarker()) {
                                initSDK()
                                (MainApplication.CONTEXT as MainApplication).initWork()
                                AgreementManager.saveAgreement(true)
                                checkAndRequestPermission()
                            } else {
                                agreeDialog()
                            }
                        }
                    })
                }
            })
        }
    }

    fun initSDK() {
        // Third-party SDKs start only for channels that neither end with "lm" nor start with
        // "xxl-ks".
        if (!ChannelUtil.getChannel(this@SplashActivityZs).endsWith("lm") && !ChannelUtil.getChannel(this@SplashActivityZs).startsWith("xxl-ks")) {
            (MainApplication.CONTEXT as MainApplication).initThridSdk()
        }
    }

    fun agreeDialog() {
        // A consent saved on an earlier launch skips the dialog and goes straight on to
        // permissions.
        if (AgreementManager.isAgree()) {
            checkAndRequestPermission()
        } else {
            AgreementDialog.showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {

                override fun onAgree() {
                    PlateTools.setAgree(true)
                    AgreementManager.saveAgreement(true)
                    if (!ChannelUtil.getChannel(this@SplashActivityZs).endsWith("lm") && !ChannelUtil.getChannel(this@SplashActivityZs).startsWith("xxl-ks")) {
                        // The click is uploaded only when the "agreementDialogIsClick" flag is
                        // stored as true.
                        if (SpUtils.getBoolean("agreementDialogIsClick")) {
                            PlateTools.uploadClickAgree()
                        }
                        (MainApplication.CONTEXT as MainApplication).initThridSdk()
                        // For these two channels initView() returned before the OAID path could
                        // call initWork(), so it is called here.
                        if (ChannelUtil.getChannel(this@SplashActivityZs) == "xxl" || ChannelUtil.getChannel(this@SplashActivityZs) == "xiaomisd") {
                            (MainApplication.CONTEXT as MainApplication).initWork()
                        }
                    }
                    checkAndRequestPermission()
                }

                // Declining closes the splash, so the app does not go on without consent.
                override fun onDelay() {
                    finish()
                }
            })
        }
    }

    override fun initData() {

    }

    /**
     * Shows the loading animation, starts the 5000 ms fallback, then either loads the splash now
     * or leaves that to getAllConfigFinish().
     */
    fun next() {
        findViewById<LottieAnimationView>(R.id.loading_animation).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.loading_animation).playAnimation()
        // Dismisses the permission dialog if it is still up by the time the flow moves on.
        if (permissionDialog != null) {
            permissionDialog!!.dismiss()
        }
        getAccountInfro()
        setReportAndBj()
        index = intent.getIntExtra("index", 0)
        // Deadline in case neither the splash nor the config route opens home; later branches may
        // replace it.
        mHandler.postDelayed(mGoMainTask, 5000)
        if (isGetLASwitch) {
            isLoaSplash = false
            // Both switches must be on to load the splash; otherwise home opens after 3000 ms in
            // place of 5000 ms.
            if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
                loadSplash()
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 3000L)
            }
        } else {
            // Config has not finished yet; getAllConfigFinish() sees this flag and continues the
            // splash step.
            isLoaSplash = true
        }
    }

    private fun getAccountInfro() {
        KeyInfro.getAcccount(
            "gxtq",
            false,
            "hzgmwl",
            object : AccountCallBack() {
                // Stores the two values returned by the callback under "ak" and "sk" in SpUtils.
                override fun zijieInfro(ak: String?, sk: String?) {
                    SpUtils.set("ak", ak)
                    SpUtils.set("sk", sk)
                }
            })
    }

    private fun getAgreementList() {
        // Runs on the main dispatcher, so the SpUtils writes happen on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val response = try {
                ServiceFactory(1).getService().getAgreementConfig()
            } catch (e: Exception) {
                // A failed request leaves whatever links were stored on an earlier launch.
                return@launch
            }
            try {
                val agreementList = response.data
                if (response.code == 200 && agreementList != null) {
                    // Each protocolType maps to one SpUtils key: 1 to privacy, 2 to user, 7 to SDK
                    // list and 8 to detailed list; other types and null items are skipped, and a
                    // later item of the same type overwrites an earlier one.
                    for (item in agreementList) {
                        if (item != null && item.protocolType != null) {
                            if (item.protocolType == 1) {
                                SpUtils.set("privacy_agreement", item.protocolUrl)
                            }
                        }
                        if (item != null && item.protocolType != null) {
                            if (item.protocolType == 2) {
                                SpUtils.set("user_agreement", item.protocolUrl)
                            }
                        }
                        if (item != null && item.protocolType != null) {
                            if (item.protocolType == 7) {
                                SpUtils.set("sdk_list_agreement", item.protocolUrl)
                            }
                        }
                        if (item != null && item.protocolType != null) {
                            if (item.protocolType == 8) {
                                SpUtils.set("detailed_list_agreement", item.protocolUrl)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Acts only for "lm"/"xxl-ks" channels, while getZMAllConfigForOtherChannels() covers the rest, so exactly
     * one of them fetches config per channel. seriesConfigLoaded = true means getSeriesConfig has already
     * finished, so it is not fetched again.
     */
    fun getZMAllConfig(seriesConfigLoaded: Boolean = false) {
        if (ChannelUtil.getChannel(this@SplashActivityZs).endsWith("lm") || ChannelUtil.getChannel(this@SplashActivityZs).startsWith("xxl-ks")) {
            if (seriesConfigLoaded == false) {
                PlateTools.getSeriesConfig(object : WorkCallBack() {
                    override fun onFinish() {
                        PlateTools.uploadLaunchAndMark()
                        CoreWorker.init(applicationContext)
                        getAllConfigFinish()
                        CreateManage.requestCurrentTime()
                    }
                })
            } else {
                // Same four steps as the callback above, run at once because the series config is
                // already loaded.
                PlateTools.uploadLaunchAndMark()
                CoreWorker.init(applicationContext)
                getAllConfigFinish()
                CreateManage.requestCurrentTime()
            }
        }
    }

    /**
     * Counterpart of getZMAllConfig() for channels that neither end with "lm" nor start with
     * "xxl-ks"; it is called from checkAndRequestPermission(), so these channels load config only
     * after consent.
     */
    private fun getZMAllConfigForOtherChannels() {
        if (!ChannelUtil.getChannel(this@SplashActivityZs).endsWith("lm") && !ChannelUtil.getChannel(this@SplashActivityZs).startsWith("xxl-ks")) {
            PlateTools.getSeriesConfig(object : WorkCallBack() {
                override fun onFinish() {
                    PlateTools.uploadLaunchAndMark()
                    CoreWorker.init(applicationContext)
                    getAllConfigFinish()
                    CreateManage.requestCurrentTime()
                }
            })
        }
    }

    private fun getAllConfigFinish() {
        isGetLASwitch = true
        // Acts only when next() already ran; otherwise next() reads isGetLASwitch itself later.
        if (isLoaSplash) {
            if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
                loadSplash()
            } else {
                // Switches off: the pending fallback is shortened to 2000 ms from now.
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000L)
            }
        }
    }

    private fun setReportAndBj() {
        if (PlateTools.isExistMarker()) {
            return
        }
    }

    /**
     * openHome() can be reached from mGoMainTask, the splashTimeoutHandler timeout and onClose. This flag
     * makes only the first call start MainActivity.
     */
    private var isOpen = true

    /**
     * Clears other activities through a broadcast, then starts MainActivity with CLEAR_TOP and the
     * tab index and finishes this screen.
     */
    private fun openHome(index: Int) {
        // Cleared before anything else, so a second timer firing later does nothing.
        if (isOpen) {
            isOpen = false
            MainApplication.CONTEXT!!.sendBroadcast(Intent("clearactivity_action")) //关闭所有Activity
            var intent = Intent(this, MainActivity::class.java)
            intent.putExtra("tag", "splash")
            intent.putExtra("index", index)
            intent.putExtra("fromTag", 1)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    private val observer = Observer { o, arg ->
        val city = (o as LocationHelper).city
        val state = city.state
        // Any state other than 1 counts as no location.
        isLocation = state != null && state == 1
        if (isLocation) {
            val retCode = CityManager.updateLocation(city)
            isLocation = retCode == 1
        }
    }

    private fun requestLocation() {
        LocationHelper.getInstance().setObserver(observer)
        LocationHelper.getInstance().startLocation()
    }

    private fun loadSplash() {
        // Replaces the fallback with the splashTimeoutHandler timeout below, so only one 5000 ms deadline
        // applies while the splash loads.
        mHandler.removeCallbacks(mGoMainTask)
        // The plate ID is taken from PlateTools.PLATE_ZERO after decryption, and the content is
        // placed in splash_container.
        CoreLuck.requestS(
            this@SplashActivityZs, PlateTools.getPlateBeanByPID(PlateTools.decryption(PlateTools.PLATE_ZERO)),
            findViewById<FrameLayout>(R.id.splash_container), true, object : LuckStatusObserver() {

                // Cancels the 5000 ms limit; if nothing was shown, home opens 2000 ms later
                // through mGoMainTask.
                override fun onClose() {
                    splashTimeoutHandler.removeCallbacksAndMessages(null)
                    if (isShowSplash) {
                        openHome(index)
                    } else {
                        mHandler.postDelayed(mGoMainTask, 2000L)
                    }
                }

                // Once shown, the 5000 ms limit no longer applies; home opens on onClose().
                override fun onShow() {
                    splashTimeoutHandler.removeCallbacksAndMessages(null)
                    isShowSplash = true
                }
            })
        splashTimeoutHandler.removeCallbacksAndMessages(null)
        // Opens home if neither onShow() nor onClose() cancels this within 5000 ms.
        splashTimeoutHandler.postDelayed(Runnable { openHome(index) }, 5000)
    }

    private val splashTimeoutHandler = Handler(Looper.getMainLooper())
    private var permissionDialog: PermissionDialog? = null
    /**
     * Only READ_PHONE_STATE is requested; lazy creates the array on first use.
     */
    val requestedPermissions: Array<String> by lazy {
        arrayOf<String>(
            Manifest.permission.READ_PHONE_STATE
        )
    }

    //判断是否获取权限
    fun checkAndRequestPermission() {
        // Starts config for the other channels here, so it runs only after consent.
        getZMAllConfigForOtherChannels()
        // Because && binds tighter than ||, this reads as: channels starting with "vivo", or those
        // neither ending with "lm" nor starting with "xxl-ks", go straight to next(); the
        // permission step is for the rest.
        if (ChannelUtil.getChannel(this@SplashActivityZs).startsWith("vivo") || !ChannelUtil.getChannel(this@SplashActivityZs)
                .endsWith("lm") && !ChannelUtil.getChannel(this@SplashActivityZs).startsWith("xxl-ks")
        ) {
            next()
            return
        }
        val date = Date()
        val elapsed = date.time - SpUtils.getLong("permission")
        // Asks at most once every 48 hours: 48 × 3600 × 1000 = 172,800,000 ms since the stored
        // time.
        if (elapsed > 48 * 3600 * 1000) {
            SpUtils.set("permission", Date().time)
            // The explanatory dialog appears on one launch only; later requests show just the
            // system prompt.
            if (!SpUtils.getBoolean("permissdialog_isShow")) {
                //只弹一次
                permissionDialog = PermissionDialog(this@SplashActivityZs, 0)
                // Shown after 500 ms rather than at once; the accept callback below may dismiss it
                // before that.
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    if (permissionDialog != null) {
                        permissionDialog!!.show()
                    }
                }, 500)
                SpUtils.set("permissdialog_isShow", true)
            }
            //           请求本机相关权限
            val rxPermissions = RxPermissions(this)
            rxPermissions
                .requestEachCombined(*requestedPermissions)
                .subscribe(object : Consumer<Permission> {
                    // requestEachCombined emits a single combined result; next() runs whether or
                    // not the permission was granted.
                    override fun accept(permission: Permission) {
                        if (permissionDialog != null) {
                            permissionDialog!!.dismiss()
                            // A dialog not yet shown by the 500 ms post above is then never shown.
                            permissionDialog = null
                        }
                        next()
                    }
                })
        } else {
            // Asked too recently, so the flow continues without a request.
            next()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears anything posted on handler.
        handler.removeCallbacksAndMessages(null)
        // Drops the pending fallback and the 5000 ms splash timeout so openHome() is not called
        // after destruction.
        mHandler.removeCallbacks(mGoMainTask)
        splashTimeoutHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is swallowed so the user cannot leave the splash; other keys use the default
        // handling.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }
}
