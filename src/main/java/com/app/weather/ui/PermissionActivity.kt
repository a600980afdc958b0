/*
 * Builds a settings screen that shows, for each device permission the app uses, a status label and
 * a row the user can tap to go and grant it. It also holds the app version line, an ad area, the
 * login header, a push toggle and the account and privacy rows. onResume, onActivityResult and a
 * wallpaper EventBus event re-read each permission and turn each status label to its granted or
 * not-granted text. A granted row is disabled so it can't be tapped again. EventBus registration,
 * delayed tasks on mHandler and the update-check coroutine are all released in onDestroy.
 */
package com.app.weather.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.ahdhe.cbnpi.ServiceFactory
import com.androidx.plate.PlateTools
import com.androidx.utils.PlateInsideActivityUtil
import com.androidx.wall.PlateWallMsg
import com.dkkfr.vocnhfh.PushManager
import com.ui.dialog.CancelAccountConfirmDialog
import com.ui.dialog.RevokePrivacyDialog
import com.ui.dialog.VersionDialog
import com.common.util.AppUtils
import com.common.util.ChannelUtil
import com.dmjfjf.cnckdkd.ClickUtils
import com.dmjfjf.cnckdkd.DeviceUtils
import com.common.utils.StatusBarHelper
import com.dmjfjf.cnckdkd.NotificationHelper
import com.dmjfjf.cnckdkd.PermissionUtils
import com.dmjfjf.cnckdkd.SpUtils
import com.dmjfjf.cnckdkd.ToastUtils
import com.dmjfjf.cnckdkd.UsageAccessUtils
import com.dmjfjf.cnckdkd.VersionComparator
import com.google.gson.Gson
import com.gm.weather.stargaze.R
import com.mxjkd.eokfke.AgreementManager
import com.tools.ext.click
import com.core.ext.isLogin
import com.mxjkd.eokfke.loadNative
import com.mxjkd.eokfke.setPhone
import com.quarovia.cnckdke.bbsde.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.wdghs.ebsnnd.ConfigRequest
import com.wdghs.ebsnnd.VersionInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Each status row follows one pattern: the granted text sets the label as selected and disables
 * the row, and the not-granted text does the reverse.
 */
class PermissionActivity : BaseActivity() {

    var deleteUserDialog: RevokePrivacyDialog? = null

    private var updateCheckJob: Job? = null

    /**
     * Compared by exact, case-sensitive equality in onResume, so a null or differently spelled
     * value always falls into the default branch.
     */
    var manufacturer: String? = null // 手机厂商


    //是否允许了通知
    private var notificationEnabled: Boolean = false
    //通知渠道 是否允许了通知渠道
    private var channelEnabled: Boolean = false

    var unRegistAccountDialog: CancelAccountConfirmDialog? = null
    /**
     * Created lazily on first use and then reused, so repeated calls show the same dialog
     * instance.
     */
    private var unRegistAccountDialogTwo: CancelAccountConfirmDialog? = null
    private var versionDialog: VersionDialog? = null

    /**
     * The request codes 1 to 4 are each routed to one refresh method in onActivityResult. Code 100
     * is also used there, so a new code must differ from all five.
     */
    private val REQUEST_NOTIFA = 1

    private val REQUEST_BACKRUN = 2
    val REQUEST_CODE_SET_WALLPAPER = 3
    //使用情况访问
    val RESULT_ACTION_USAGE_ACCESS_SETTINGS: Int = 4

    /**
     * Bound to the main looper, so posted tasks run on the UI thread. getNotification posts its
     * delayed guide tasks here.
     */
    val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Clears pending mHandler work first, so no guide screen opens during exit. It then sets the
     * stored "permission" to 0, sets "city_manager" to empty and marks the agreement as not
     * accepted before popping every tracked activity.
     */
    val mResetAndExitTask = object : Runnable {
        override fun run() {
            mHandler.removeCallbacksAndMessages(null)
            SpUtils.setLong("permission",0L)
            SpUtils.set("city_manager","")
            AgreementManager.saveAgreement(false)
            PlateInsideActivityUtil.getInstance().popAllActivity()
        }
    }

    /**
     * 页面初始化
     *
     * @param savedInstanceState 数据
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Read once here; onResume depends on this value to pick which rows to show and which
        // checks to run.
        manufacturer = DeviceUtils.getManufacturer()
        // Required for onEvent to receive PlateWallMsg; paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this)
        val top: RelativeLayout = findViewById(R.id.ejwox_ppkiwf)
        StatusBarHelper.setPaddingSmart(this, top)
        findViewById<TextView>(R.id.jesalir_eanif_lzgmxbo).text =
            "V " + AppUtils.getAppVersionName()

        // The ad container is shown only when PlateTools.isExistMarker returns true; otherwise it
        // is removed from layout with GONE.
        val isContainAd = PlateTools.isExistMarker()
        if (isContainAd) {
            findViewById<LinearLayout>(R.id.pxwb_mxyer_snaty).visibility = android.view.View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.pxwb_mxyer_snaty).visibility = android.view.View.GONE
        }
        loadNative(findViewById<FrameLayout>(R.id.kcqr_cfwjtk_fxcppd))
        ClickUtils.doubleClick(
            findViewById(R.id.rewx_sqrmge_vrwhay),
            HeaderItemListener(this)
        )
        // Sets the login header before its click listeners are attached. onActivityResult calls it
        // again after the 100/200 result.
        setLoginView()

        ClickUtils.doubleClick(findViewById(R.id.ctavp_yyqiz_pteptch), LoginItemListener(this))
        ClickUtils.doubleClick(findViewById(R.id.ejjhhs_tqqg), LoginItemListener(this))

        ClickUtils.doubleClick(findViewById(R.id.ldzscyi_tfwel), AboutItemListener(this))
        // The toggle's selected state is read from PushManager only here, so it is not refreshed
        // when the screen resumes.
        findViewById<ImageButton>(R.id.buwjy_cikqyy).isSelected =
            PushManager.getInstance().push
        findViewById<ImageButton>(R.id.buwjy_cikqyy).click(
            PushToggleListener(this)
        )

        ClickUtils.doubleClick(findViewById(R.id.qzgn_fyxtt_kmoupa), PrivacyItemListener(this))

        ClickUtils.doubleClick(
            findViewById(R.id.ddvunqv_fxaxe),
            UserAgreementItemListener(this),
            1
        )

        ClickUtils.doubleClick(findViewById(R.id.uaadmje_uxzj), SdkListItemListener(this))

        ClickUtils.doubleClick(findViewById(R.id.dqhg_oiwojn_gusjn), PersonalInfoItemListener(this))

        ClickUtils.doubleClick(findViewById(R.id.kvweswb_dymeny), CheckUpdateItemListener(this), 1)

        ClickUtils.doubleClick(findViewById(R.id.idlo_jmninwt_fbiws), FeedbackItemListener(this))

        ClickUtils.doubleClick(findViewById(R.id.mfbhl_awqhss_beug), RevokePrivacyItemListener(this))

        ClickUtils.doubleClick(findViewById(R.id.awwb_dtkovzc), CancelAccountItemListener(this))
    }
    /**
     * Builds a config request, fetches it off a fresh main-thread coroutine and either shows
     * VersionDialog or a toast. A second call starts another job and overwrites updateCheckJob.
     */
    fun checkupdate() {
        val bean = ConfigRequest().apply {
            appSource = "gxtq"
            channelName = ChannelUtil.getChannel(this@PermissionActivity)
            configKey = "version_message_info"
        }
        val mainScope = CoroutineScope(Dispatchers.Main)
        // Runs on Dispatchers.Main so the dialog and toasts are created on the UI thread. updateCheckJob
        // keeps only the latest job so onDestroy can cancel it.
        updateCheckJob = mainScope.launch {
            try {
                val versionResponse = ServiceFactory(1).getService().getUpdate(bean)
                val versionData = versionResponse.data
                // Only code 200 with a non-empty configValue reaches parsing. Every other
                // response ends in the same up-to-date toast; any exception thrown inside the try
                // (network, parse or a null hit by !!) says the check failed.
                if (versionResponse.code == 200 && versionData != null && !versionData.configValue.isNullOrEmpty()){
                    val versionInfo = Gson().fromJson(
                        versionData.configValue,
                        VersionInfo::class.java
                    )
                    // With status 1, a null parsed object or a null versionId returns without any
                    // toast. Any other status gives the up-to-date toast.
                    if (versionData.status ==1){
                        versionInfo?.also {
                            if (it.versionId != null){
                                // The dialog is built only when VersionComparator.isUpdata returns
                                // true for the installed version name against versionId.
                                // versionBody, downloadUrl and mustUpdate must then be non-null or
                                // the catch below says the check failed.
                                if (VersionComparator.isUpdata(AppUtils.getAppVersionName(), it.versionId!!)) {
                                    versionDialog = VersionDialog(
                                        this@PermissionActivity,
                                        it.versionId!!,
                                        it.versionBody!!,
                                        it.downloadUrl!!,
                                        it.mustUpdate!!
                                    )
                                    versionDialog?.show()
                                } else {
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            }
                        }
                        // Returning here skips the shared toast at the end of the try block, so a
                        // response shows at most one message.
                        return@launch
                    }else{
                        ToastUtils.showShort("您已是最新版本")
                        return@launch
                    }
                }
                // Reached when the code is not 200, the data is null or configValue is null or
                // empty.
                ToastUtils.showShort("您已是最新版本")
            } catch (e: Exception) {
                ToastUtils.showShort("检查更新失败，请稍后重试")
            }
        }
    }
    /**
     * Sets a new agree listener on every call, replacing any earlier one, before showing the
     * dialog.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo =
                CancelAccountConfirmDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setSurekListen(object :
            CancelAccountConfirmDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(
                    this@PermissionActivity,
                    "已注销，3s后将自动退出应用",
                    Toast.LENGTH_SHORT
                )
                    .show()
                // The 3000 ms delay matches the "3s" in the toast. It is posted apart from
                // mHandler, which onDestroy clears, so the reset runs even if the screen is left.
                Handler(Looper.getMainLooper()).postDelayed(mResetAndExitTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }
    /**
     * Wires the back button and the permission rows. Most rows use plain click listeners, but the
     * usage row goes through ClickUtils.doubleClick.
     */
    override fun initData() {

        findViewById<ImageView>(R.id.fmfe_poguh).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ydcaxrs_pesauvg_mdlemfd).setOnClickListener(
            WallpaperItemListener(
                this
            )
        )
        findViewById<LinearLayout>(R.id.gyikekd_tzxcem).setOnClickListener(
            NotificationItemListener(
                this
            )
        )
        findViewById<LinearLayout>(R.id.qjvhmd_owrljey_vknc).setOnClickListener(
            OverlayItemListener(
                this
            )
        )
        findViewById<LinearLayout>(R.id.uthfjkh_eonn_pppojvr).setOnClickListener(
            BackgroundStartItemListener(
                this
            )
        )
        findViewById<LinearLayout>(R.id.rxjg_aehxt_mdnpgu).setOnClickListener(LockScreenItemListener(this))
        findViewById<LinearLayout>(R.id.vkvlv_uphgx_unrdkzp).setOnClickListener(
            BatteryItemListener(
                this
            )
        )
        val usageRow=findViewById<LinearLayout>(R.id.nmub_wjbsxy)
        ClickUtils.doubleClick(usageRow,UsageAccessItemListener(this))
        // Usage access is checked only here and when request code 4 returns, not in onResume.
        getUsage()
    }
     /**
      * Counts usage access as granted only when both UsageAccessUtils checks return true; if
      * either is false the row stays tappable with "去开启".
      */
     private fun getUsage() {

          if (UsageAccessUtils.isNoOption(this)&& UsageAccessUtils.isStatAccessPermissionSet(this)){
              findViewById<TextView>(R.id.darb_aceviw).text = "已开启"
              findViewById<TextView>(R.id.darb_aceviw).isSelected = true
              findViewById<LinearLayout>(R.id.nmub_wjbsxy).isEnabled = false
          }else{
              findViewById<TextView>(R.id.darb_aceviw).text = "去开启"
              findViewById<TextView>(R.id.darb_aceviw).isSelected = false
              findViewById<LinearLayout>(R.id.nmub_wjbsxy).isEnabled = true
          }

    }
    /**
     * Each resume re-applies the manufacturer branch and re-reads every permission, so returning
     * from any settings screen refreshes the labels even without a result.
     */
    override fun onResume() {
        super.onResume()
       // The first branch makes both the lock-screen and background-start rows visible and sets
       // the label to "6". The other two branches hide both rows and set "4".
       if (manufacturer == "Xiaomi" || manufacturer == "vivo"){
           findViewById<TextView>(R.id.idyc_nhyrhlf_efndx).text="6"
           findViewById<LinearLayout>(R.id.rxjg_aehxt_mdnpgu).visibility = View.VISIBLE
           findViewById<LinearLayout>(R.id.uthfjkh_eonn_pppojvr).visibility = View.VISIBLE
       }else if (manufacturer == "OPPO"){
           findViewById<TextView>(R.id.idyc_nhyrhlf_efndx).text="4"
           findViewById<LinearLayout>(R.id.uthfjkh_eonn_pppojvr).visibility = View.GONE
           findViewById<LinearLayout>(R.id.rxjg_aehxt_mdnpgu).visibility = View.GONE
       }else{
           findViewById<TextView>(R.id.idyc_nhyrhlf_efndx).text="4"
           findViewById<LinearLayout>(R.id.rxjg_aehxt_mdnpgu).visibility = View.GONE
           findViewById<LinearLayout>(R.id.uthfjkh_eonn_pppojvr).visibility = View.GONE
       }
        getStatu()
        // Overlay status comes from an integer code on the one manufacturer and from a boolean
        // check on all others.
        if (manufacturer == "vivo"){
            getVivo()
        }else{
            getFloat()
        }
        // The lock-screen and background-start labels are refreshed only for the two manufacturers
        // whose rows are shown. On other devices those rows stay hidden and their labels are never
        // set.
        if (manufacturer == "Xiaomi") {
            getMiStatu()
            getMiSp()
        }

        if (manufacturer == "vivo") {
            getVivoHt()
            getVivoSp()
        }
        // Battery optimization and wallpaper status are refreshed on every device.
        getWhite()
        getWallpaperStatus()
    }

    /**
     * 获取壁纸状态
     */
    private fun getWallpaperStatus() {
        if (PermissionUtils.isWallpaperEnabled(this)) {
            findViewById<TextView>(R.id.lgige_gbpsocw_fszvd).text = "已开启"
            findViewById<LinearLayout>(R.id.ydcaxrs_pesauvg_mdlemfd).isEnabled = false
            findViewById<TextView>(R.id.lgige_gbpsocw_fszvd).isSelected = true
        } else {
            findViewById<TextView>(R.id.lgige_gbpsocw_fszvd).text = "去开启"
            findViewById<LinearLayout>(R.id.ydcaxrs_pesauvg_mdlemfd).isEnabled = true
            findViewById<TextView>(R.id.lgige_gbpsocw_fszvd).isSelected = false
        }
    }


    /**
     * Only messages with type 111 are handled. A granted wallpaper updates the row and logs "yy".
     * A refused one only logs "fh" and leaves the row as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: PlateWallMsg) {
        if (wallMsg.getType() == 111) {
            if (PermissionUtils.isWallpaperEnabled(this)) {
                findViewById<TextView>(R.id.lgige_gbpsocw_fszvd).text = "已开启"
                findViewById<LinearLayout>(R.id.ydcaxrs_pesauvg_mdlemfd).isEnabled = false
                findViewById<TextView>(R.id.lgige_gbpsocw_fszvd).isSelected = true
                MobclickAgent.onEvent(this, "yy")
            } else {
                MobclickAgent.onEvent(this, "fh")
            }
        }
    }

    // 去修复
        fun getNotification() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and above, a disabled app notification or a disabled "Notifa" channel is
                // enough to open the settings screen.
                if (!notificationEnabled or !channelEnabled) {
                    //跳转通知渠道设置
                    val intent = Intent()
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    startActivityForResult(intent, REQUEST_NOTIFA)
                    // 500 ms after opening system settings, NotificationGuideActivity is started
                    // on top of it. Because the task sits on mHandler, onDestroy or the reset task
                    // drops it if it hasn't run yet.
                    mHandler.postDelayed(object : Runnable {
                        override fun run() {
                            val intent = Intent(
                                this@PermissionActivity,
                                NotificationGuideActivity::class.java
                            )
                            startActivity(intent)
                        }
                    }, 500)
                }
            } else {
                if (!notificationEnabled) {
                    //跳转通知设置
                    val intent = Intent()
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    // Below O the package and uid are passed as the plain "app_package" and
                    // "app_uid" extras instead of EXTRA_APP_PACKAGE.
                    intent.putExtra("app_package", packageName)
                    intent.putExtra("app_uid", applicationInfo.uid)
                    startActivityForResult(intent, REQUEST_NOTIFA)
                    mHandler.postDelayed(object : Runnable {
                        override fun run() {
                            val intent = Intent(
                                this@PermissionActivity,
                                NotificationGuideActivity::class.java
                            )
                            startActivity(intent)
                        }
                    }, 500)
                }
            }

        }

    /**
     * Stores both flags for getNotification and updates the notification row. On O and above, both
     * must be true for "已修复"; for example, app enabled but channel off gives "去修复".
     */
    private fun getStatu() {
        notificationEnabled = NotificationHelper.areNotificationsEnabled(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelEnabled = NotificationHelper.checkNotificationsChannelEnabled(this, "Notifa")
            if (notificationEnabled and channelEnabled) {
                findViewById<TextView>(R.id.iiqx_hsxsthl_yaqqbh).text = "已修复"
                findViewById<LinearLayout>(R.id.gyikekd_tzxcem).isEnabled = false
                findViewById<TextView>(R.id.iiqx_hsxsthl_yaqqbh).isSelected = true
            } else {
                findViewById<TextView>(R.id.iiqx_hsxsthl_yaqqbh).text = "去修复"
                findViewById<LinearLayout>(R.id.gyikekd_tzxcem).isEnabled = true
                findViewById<TextView>(R.id.iiqx_hsxsthl_yaqqbh).isSelected = false
            }
        } else {
            // Below O channelEnabled is not rewritten, and any exception from the view updates is
            // swallowed, leaving the label unchanged.
            try {
                if (notificationEnabled) {
                    findViewById<TextView>(R.id.iiqx_hsxsthl_yaqqbh).text = "已修复"
                    findViewById<LinearLayout>(R.id.gyikekd_tzxcem).isEnabled = false
                    findViewById<TextView>(R.id.iiqx_hsxsthl_yaqqbh).isSelected = true
                } else {
                    findViewById<TextView>(R.id.iiqx_hsxsthl_yaqqbh).text = "去修复"
                    findViewById<LinearLayout>(R.id.gyikekd_tzxcem).isEnabled = true
                    findViewById<TextView>(R.id.iiqx_hsxsthl_yaqqbh).isSelected = false
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Uses the boolean overlay check; true gives "已修复" and disables the row.
     */
    private fun getFloat() {
        if (PermissionUtils.checkFloatPermission(this)) {
            findViewById<TextView>(R.id.kems_qtmmkr_uflygxm).text = "已修复"
            findViewById<LinearLayout>(R.id.qjvhmd_owrljey_vknc).isEnabled = false
            findViewById<TextView>(R.id.kems_qtmmkr_uflygxm).isSelected = true
        } else {
            findViewById<TextView>(R.id.kems_qtmmkr_uflygxm).text = "去修复"
            findViewById<LinearLayout>(R.id.qjvhmd_owrljey_vknc).isEnabled = true
            findViewById<TextView>(R.id.kems_qtmmkr_uflygxm).isSelected = false
        }
    }

    /**
     * Status code 1 means not granted and 0 means granted. Any other value, for example 2, leaves
     * the label and row exactly as they were.
     */
    private fun getVivo() {
       if (PermissionUtils.getFloatPermissionStatus(this) == 1) {
            findViewById<TextView>(R.id.kems_qtmmkr_uflygxm).text = "去修复"
            findViewById<LinearLayout>(R.id.qjvhmd_owrljey_vknc).isEnabled = true
            findViewById<TextView>(R.id.kems_qtmmkr_uflygxm).isSelected = false
        } else if (PermissionUtils.getFloatPermissionStatus(this) == 0) {
            findViewById<TextView>(R.id.kems_qtmmkr_uflygxm).text = "已修复"
            findViewById<LinearLayout>(R.id.qjvhmd_owrljey_vknc).isEnabled = false
            findViewById<TextView>(R.id.kems_qtmmkr_uflygxm).isSelected = true
        }
    }

    /**
     * When canShowLockView returns false the row reads "去开启" and stays tappable.
     */
    private fun getMiSp() {
        if (!PermissionUtils.canShowLockView(this)) {
            findViewById<TextView>(R.id.llpcsw_gojbwi_esotxf).text = "去开启"
            findViewById<LinearLayout>(R.id.rxjg_aehxt_mdnpgu).isEnabled = true
            findViewById<TextView>(R.id.llpcsw_gojbwi_esotxf).isSelected = false
        } else {
            findViewById<TextView>(R.id.llpcsw_gojbwi_esotxf).text = "已开启"
            findViewById<LinearLayout>(R.id.rxjg_aehxt_mdnpgu).isEnabled = false
            findViewById<TextView>(R.id.llpcsw_gojbwi_esotxf).isSelected = true
        }
    }
    /**
     * Unlike getVivo, only code 1 counts as not granted here; every other value, including 2,
     * shows "已开启".
     */
    private fun getVivoSp() {
        if (PermissionUtils.getVivoLockStatus(this) == 1) {
            findViewById<TextView>(R.id.llpcsw_gojbwi_esotxf).text = "去开启"
            findViewById<LinearLayout>(R.id.rxjg_aehxt_mdnpgu).isEnabled = true
            findViewById<TextView>(R.id.llpcsw_gojbwi_esotxf).isSelected = false
        } else {
            findViewById<TextView>(R.id.llpcsw_gojbwi_esotxf).text = "已开启"
            findViewById<LinearLayout>(R.id.rxjg_aehxt_mdnpgu).isEnabled = false
            findViewById<TextView>(R.id.llpcsw_gojbwi_esotxf).isSelected = true
        }
    }
    /**
     * When canBackgroundStart returns false the row reads "去开启" and stays tappable.
     */
    private fun getMiStatu() {
      if (!PermissionUtils.canBackgroundStart(this)) {
            findViewById<TextView>(R.id.dmxuk_vbxxi).text = "去开启"
            findViewById<LinearLayout>(R.id.uthfjkh_eonn_pppojvr).isEnabled = true
            findViewById<TextView>(R.id.dmxuk_vbxxi).isSelected = false
        } else {
            findViewById<TextView>(R.id.dmxuk_vbxxi).text = "已开启"
            findViewById<LinearLayout>(R.id.uthfjkh_eonn_pppojvr).isEnabled = false
            findViewById<TextView>(R.id.dmxuk_vbxxi).isSelected = true
        }
    }

    /**
     * Same rule as getVivoSp: only status 1 shows "去开启", and every other value is treated as
     * enabled.
     */
    private fun getVivoHt() {
        if (PermissionUtils.getvivoBgStartActivityPermissionStatus(this) == 1) {
            findViewById<TextView>(R.id.dmxuk_vbxxi).text = "去开启"
            findViewById<LinearLayout>(R.id.uthfjkh_eonn_pppojvr).isEnabled = true
            findViewById<TextView>(R.id.dmxuk_vbxxi).isSelected = false
        } else {
            findViewById<TextView>(R.id.dmxuk_vbxxi).text = "已开启"
            findViewById<LinearLayout>(R.id.uthfjkh_eonn_pppojvr).isEnabled = false
            findViewById<TextView>(R.id.dmxuk_vbxxi).isSelected = true
        }
    }

    /**
     * When the app is not ignoring battery optimizations the row reads "去开启" and stays tappable.
     */
    private fun getWhite() {
        if (!PermissionUtils.isIgnoringBatteryOptimizations(this)) {
            findViewById<TextView>(R.id.mlzg_kswdfv).text = "去开启"
            findViewById<LinearLayout>(R.id.vkvlv_uphgx_unrdkzp).isEnabled = true
            findViewById<TextView>(R.id.mlzg_kswdfv).isSelected = false
        } else {
            findViewById<TextView>(R.id.mlzg_kswdfv).text = "已开启"
            findViewById<LinearLayout>(R.id.vkvlv_uphgx_unrdkzp).isEnabled = false
            findViewById<TextView>(R.id.mlzg_kswdfv).isSelected = true
        }
    }
    //忽略应用优化
    fun requestIgnoreBatteryOptimizations() {
        // Opens the system prompt for this package through a "package:" URI, and the result
        // returns under REQUEST_BACKRUN to getWhite. If starting the activity throws, the trace is
        // printed and the row stays unchanged.
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivityForResult(intent, REQUEST_BACKRUN);
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Routes each returned request code to the one refresh it needs, ignoring resultCode except
     * for code 100. Any exception in the body, including from super, is swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)

            if (requestCode == REQUEST_NOTIFA) {
                getStatu()
            } else if (requestCode == REQUEST_BACKRUN) {
                 getWhite()
            }else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
                getWallpaperStatus()
            }else if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
                getUsage()
            }else if (requestCode== 100&&resultCode==200){
                setLoginView()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * When logged in, the phone text is replaced only if a non-empty "login_phone" is stored;
     * otherwise the earlier text stays. When logged out, the login button is hidden and the header
     * shows the login prompt.
     */
    fun setLoginView(){
        if (isLogin()) {
            findViewById<TextView>(R.id.ctavp_yyqiz_pteptch).text = "退出登录"
            findViewById<TextView>(R.id.ctavp_yyqiz_pteptch).visibility = View.VISIBLE
            if (!SpUtils.getString("login_phone").isNullOrEmpty()){
                findViewById<TextView>(R.id.xdqcbuf_vrqy_ocnfmep).text = setPhone(SpUtils.getString("login_phone"))
            }
        } else {
            findViewById<TextView>(R.id.xdqcbuf_vrqy_ocnfmep).text = "点击头像登录"
            findViewById<TextView>(R.id.ctavp_yyqiz_pteptch).text = "登录"
            findViewById<TextView>(R.id.ctavp_yyqiz_pteptch).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops EventBus from delivering onEvent to a destroyed activity.
        EventBus.getDefault().unregister(this)
        // Removing callbacks here stops pending guide tasks from running after destruction.
        mHandler.removeCallbacksAndMessages(null)
        // Cancels only the most recent update-check job.
        updateCheckJob?.cancel()
    }
    /**
     * BaseActivity inflates the screen from this layout, which supplies every view id looked up in
     * this class.
     */
    override fun setLayoutId(): Int = R.layout.fnnfv_ivrue
}
