/*
 * Lets the user pick a city either by locating the device or by typing a name, saves the choice
 * through CityManager and then returns to MainActivity. initView reads the launch type and shows
 * the saved location city. It also registers the location observer and wires up a two-page
 * ViewPager2, a search field that fills a RecyclerView, and a locate button. Locating runs
 * requestLocation, which shows the status dialog, opens the isRequLocation gate and starts
 * LocationHelper; observer.update then stores the result with CityManager.updateLocation and
 * either leaves for MainActivity or calls updateLocationFailed. Both the located path and the
 * search-click path post a CityEvent 100 ms later and finish this screen.
 */
package com.ui.page.city

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dmjfjf.cnckdkd.ClickUtils
import com.dmjfjf.cnckdkd.CityManager
import com.dmjfjf.cnckdkd.LocationHelper
import com.dmjfjf.cnckdkd.LogUtil
import com.common.utils.StatusBarHelper
import com.dmjfjf.cnckdkd.ToastUtils
import com.dmjfjf.cnckdkd.isInternetAvailable
import com.gm.weather.stargaze.R
import com.mxjcjd.wpdkkdk.WeatherViewModel
import com.weatherkit.ext.hideSoftInput
import com.tbruyelle.rxpermissions2.RxPermissions
import com.quarovia.cnckdke.MainActivity
import com.app.ui.location.dialog.LocationNativeAdDialog
import com.app.ui.location.dialog.LocationStatusDialog
import com.quarovia.cnckdke.bbsde.BaseVmActivity
import com.data.bean.CityEvent
import com.wdghs.ebsnnd.CityInfo
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Observable
import java.util.Observer

class CitySelectActivity : BaseVmActivity<WeatherViewModel>() {

    /**
     * Assigned only in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewpagerAdapter: CityPagerAdapter
    /**
     * Replaced in initView by the launch extra. It is passed to both fragments, decides whether
     * locating starts by itself, and decides where the back button leads.
     */
    private var fromType = TYPE_FROM_HOME
    /**
     * Main-thread handler for the delayed CityEvent posts; onDestroy clears it only when the
     * screen is not finishing.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Search result adapter, created on first use in initView and refilled on every accepted
     * keystroke.
     */
    private val searchAddressAdapter by lazy { CitySearchAdapter(R.layout.hcymjow_espt_gbft) }
    override fun initVM(): WeatherViewModel = getViewModel()
    override fun initData() {
    }

    override fun setLayoutId(): Int = R.layout.qjsdsb_hhdr_xwmtyap
    /**
     * isClick and clickTime gate the search result click; clickTime starts at 0, so the first
     * click always passes the 2-second check.
     */
    private var isClick = false
    private var clickTime = 0L

    override fun startObserve() {
    }

    /**
     * Reached only when the combined permission result is granted.
     */
    private fun onPermissionSuccess() {
        requestLocation()
    }

    /**
     * The flag must be true before LocationHelper reports, because observer drops every update
     * while it is false.
     */
    private fun requestLocation() {
        showLocationDialog()
        isRequLocation = true
        LocationHelper.instance.startLocation()
    }

    /**
     * Used when a permission was denied but the system may still ask again.
     */
    private fun onPermissionFail() {
        ToastUtils.showLong("您已取消自动定位，请手动选择城市")
    }

    /**
     * Requested together, and checkPermission needs all three to be granted.
     */
    private val permissionNames = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    // Always requests the three location permissions, whatever is passed in
    @SuppressLint("CheckResult")
    protected fun requestPermission(vararg permissions: String) {
        // requestEachCombined emits one merged result. It is granted only when all three are
        // granted; otherwise the rationale flag is set if any denial can still be asked again, and
        // the else branch covers permanent denial by opening app settings.
        RxPermissions(this)
            .requestEachCombined(*permissionNames)
            .subscribe { permission ->
                if (permission.granted) {
                    onPermissionSuccess()
                } else if (permission.shouldShowRequestPermissionRationale) {
                    onPermissionFail()
                } else {
                    toSetting()
                }
            }
    }

    /**
     * 去手机设置页面
     */
    private fun toSetting() {
        // The package URI points the details page at this app so the user can grant location
        // there; no result is awaited, so locating does not restart on return.
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", this.packageName, null)
        intent.data = uri
        this.startActivity(intent)
    }


    /**
     * 检查权限
     */
    private fun checkPermission(): Boolean {
        // True only when none of the three permissions is denied.
        return hasPermissions(*permissionNames)
    }

    // Returns true when the permission is denied
    private fun isPermissionDenied(permission: String): Boolean = ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_DENIED

    /**
     * Stops at the first denied permission; an empty argument list returns true.
     */
    protected fun hasPermissions(vararg permissions: String): Boolean {
        for (perm in permissions) {
            if (isPermissionDenied(perm)) {
                return false
            }
        }
        return true
    }

    /**
     * Position 0 styles the first tab as selected and position 1 the second: blue, full alpha,
     * 17sp and its indicator visible. The other tab becomes black, half alpha and 16sp with its
     * indicator gone; for example, position 1 dims the first tab to 0.5.
     */
    private fun switchTab(currentPage: Int) {
        findViewById<TextView>(R.id.bbsuol_pgjjm).setTextColor(
            if (currentPage == 0) Color.parseColor("#5DA8FF") else Color.BLACK
        )
        findViewById<TextView>(R.id.bbsuol_pgjjm).alpha =
            if (currentPage == 0) 1f else 0.5f
        findViewById<TextView>(R.id.bbsuol_pgjjm).textSize =
            if (currentPage == 0) 17f else 16f
        findViewById<View>(R.id.gfvtfjo_bjky_glnpxy).visibility =
            if (currentPage == 0) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.qyid_ustkk).setTextColor(
            if (currentPage == 1) Color.parseColor("#5DA8FF") else Color.BLACK
        )
        findViewById<TextView>(R.id.qyid_ustkk).alpha =
            if (currentPage == 1) 1f else 0.5f
        findViewById<TextView>(R.id.qyid_ustkk).textSize =
            if (currentPage == 1) 17f else 16f
        findViewById<View>(R.id.pfvbnw_mmfuv_hbjn).visibility =
            if (currentPage == 1) View.VISIBLE else View.GONE
    }

    /**
     * Replaces the adapter data wholesale with the given list.
     */
    fun setNewAddressList(address: MutableList<CityInfo>) {
        searchAddressAdapter.setNewInstance(address)
    }

    /**
     * Confirming runs the permission request; cancelling only shows a toast and leaves manual
     * selection.
     */
    private fun showLocationPermissionDialog() {
        isShowPermissionDialog = true
        val dialog = LocationNativeAdDialog(this)
        dialog.setOnLocationDialogClickListener(object :
            LocationNativeAdDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                requestPermission(*permissionNames)
            }

            override fun onLocationDialogCancel() {
                ToastUtils.showLong("您已取消自动定位，请手动选择城市")
            }
        })
        dialog.show(supportFragmentManager, "")
    }

    /**
     * One dialog instance is reused across requests, so setState(2) for success and setState(3)
     * for failure reach the dialog already on screen.
     */
    private var locationDialog: LocationStatusDialog? = null
    fun showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = LocationStatusDialog()
        }
        locationDialog?.show(supportFragmentManager, "")
    }

    /**
     * Set by requestLocation; observer ignores LocationHelper updates until it is true.
     */
    private var isRequLocation: Boolean = false

    /**
     * 位置更改回调
     */
    private val observer: Observer = object : Observer {
        override fun update(observable: Observable?, o: Any?) {
            if (!isRequLocation) {
                return
            }
            // The observer is registered only with LocationHelper in initView, so the cast holds
            // for updates sent from there.
            val city = (observable as LocationHelper).city
            // State 1 is handled as a successful fix; any other state goes to
            // updateLocationFailed.
            if (city.state == 1) {
                //定位成功
                //更改定位成功的布局
                val oldCityInfo = CityManager.queryLocationCity()
                // The district is shown when present, otherwise the city.
                if (TextUtils.isEmpty(city.district)) {
                    findViewById<TextView>(R.id.qpruyyx_dmmdb).text = city.city
                } else {
                    //显示区
                    findViewById<TextView>(R.id.qpruyyx_dmmdb).text = city.district
                }

                //更改数据库中定位城市的信息
                val type = CityManager.updateLocation(city)
                // Result 1 leaves for MainActivity, 2 only sets the dialog state and keeps this
                // screen open, and 0 runs the failure path; any other value changes nothing.
                when (type) {
                    1 -> {
                        //更新成功
                        val place = city.district?.takeUnless { it.isEmpty() } ?: city.city ?: ""
                        findViewById<TextView>(R.id.qpruyyx_dmmdb).text = place
                        showLocationSuccessDialog(
                            place,
                            oldCityInfo != null
                        )
                    }
                    2 -> {
                        locationDialog?.setState(2)
                    }
                    0 -> {
                        updateLocationFailed()
                    }
                }
            } else {
                //定位失败
                updateLocationFailed()
            }
        }
    }

    /**
     * 定位成功
     */
    fun showLocationSuccessDialog(
        address: String,
        hasLocationCityEntity: Boolean
    ) {
        // The dialog shows the place first, then the event carries the stored location city's id,
        // or 1 when none is found at post time.
        locationDialog?.setState(2, address)
        mHandler.postDelayed({
            EventBus.getDefault().post(CityEvent(CityManager.queryLocationCity()?.cityId ?: 1, "city_select"))
        }, 100)


        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP brings an existing MainActivity forward and removes the activities above it,
        // and finish closes this screen as well.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        startActivity(intent)
        finish()


    }

    /**
     * Chooses the message by cause. With no network it shows a text and a toast; with a network
     * but GPS off it also opens the GPS settings dialog; otherwise it shows a generic failure. In
     * every case the dialog is then set to state 3.
     */
    fun updateLocationFailed() {
        LogUtil.e("test 0000")
        if (isInternetAvailable()) {
            if (isGps()) {
                findViewById<TextView>(R.id.qpruyyx_dmmdb).text = "定位失败"
            } else {
                findViewById<TextView>(R.id.qpruyyx_dmmdb).text = "GPS未打开"
                ToastUtils.showLong("请打开系统定位开关")
                toSystemGPS()
            }
        } else {
            findViewById<TextView>(R.id.qpruyyx_dmmdb).text = "无网络连接"
            ToastUtils.showLong("请连接网络")
        }
        locationDialog?.setState(3)
    }

    /**
     * Confirming opens the system location settings with request code 999, which onActivityResult
     * checks on return.
     */
    private fun toSystemGPS() {
        val dialog = LocationNativeAdDialog(this)
        dialog.setOnLocationDialogClickListener(object :
            LocationNativeAdDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999)
            }

            override fun onLocationDialogCancel() {
                ToastUtils.showLong("请手动选择城市")
            }
        })
        dialog.show(supportFragmentManager, "")
    }

    private var isShowPermissionDialog = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not used; the GPS provider state is checked directly, and locating
        // restarts only if it is now enabled.
        if (requestCode == 999 && isGps()) {
            requestLocation()
        }
    }

    /**
     * Only the GPS provider is checked, so a device with just network location still counts as
     * off.
     */
    private fun isGps(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)
        ) {
            return false
        }
        return true
    }

    override fun finish() {
        // Hides the keyboard before leaving; a new View stands in when nothing has focus.
        hideSoftInput(currentFocus ?: View(this))
        super.finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val mContext = this
        val toolbar = findViewById<Toolbar>(R.id.ekudvj_ynmxvv)
        StatusBarHelper.setPaddingSmart(mContext, toolbar)
        // A missing extra falls back to TYPE_FROM_HOME.
        fromType = intent.getIntExtra(KEY_TYPE, TYPE_FROM_HOME)
        val selectCities = CityManager.getSelectCitys()
        var locationCity: CityInfo? = null
        // The first saved city flagged as location wins.
        if (selectCities != null) {
            for (city in selectCities) {
                if (city.isLocation) {
                    locationCity = city
                    break
                }
            }
        }
        if (locationCity != null) {
            if (TextUtils.isEmpty(locationCity.district)) {
                findViewById<TextView>(R.id.qpruyyx_dmmdb).text = locationCity.city
            } else {
                findViewById<TextView>(R.id.qpruyyx_dmmdb).text = locationCity.district
            }
        }
        // Registered before any requestLocation call so that the first fix is observed.
        LocationHelper.instance.setObserver(observer)
        val isHasPermission = checkPermission()
        val fragmentList: MutableList<Fragment> = mutableListOf()
        // Locating starts on its own only when all permissions are held and the screen was opened
        // from splash.
        if (!isHasPermission) {
            // without permission, locating starts only from the locate button
        } else if (fromType == TYPE_FROM_SPLASH) {
            requestLocation()
        }
        // List order fixes page 0 as hot cities and page 1 as the select list, matching the tab
        // indices in switchTab.
        fragmentList.add(HotCityFragment().apply { this.fromType = this@CitySelectActivity.fromType })
        fragmentList.add(CitySelectFragment().apply { this.fromType = this@CitySelectActivity.fromType })
        viewpagerAdapter = CityPagerAdapter(mContext, supportFragmentManager, fragmentList)
        findViewById<ViewPager2>(R.id.mvft_rlhke).adapter = viewpagerAdapter
        findViewById<ViewPager2>(R.id.mvft_rlhke).registerOnPageChangeCallback(
            object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    switchTab(position)
                }
            })
        // Tapping a tab title moves the pager, and onPageSelected then restyles the tabs.
        ClickUtils.doubleClick(findViewById<TextView>(R.id.bbsuol_pgjjm), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                findViewById<ViewPager2>(R.id.mvft_rlhke).currentItem = 0
            }
        })
        ClickUtils.doubleClick(findViewById<TextView>(R.id.qyid_ustkk), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                findViewById<ViewPager2>(R.id.mvft_rlhke).currentItem = 1
            }
        })
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.jazss_wtud), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        // The locate button starts locating directly when permissions are held; otherwise it shows
        // the permission dialog first.
        ClickUtils.doubleClick(findViewById<TextView>(R.id.oqvdveq_rhdp_rqetq), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                if (checkPermission()) {
                    requestLocation()
                } else {
                    showLocationPermissionDialog()
                }
            }
        })

        findViewById<RecyclerView>(R.id.iryn_wufo).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = searchAddressAdapter
            // The empty layout is shown whenever a search returns no cities.
            searchAddressAdapter.setEmptyView(R.layout.qzzj_ebgdu)
            searchAddressAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
                if (isClick) {
                    return@setOnItemClickListener
                }
                isClick = true
                if ((System.currentTimeMillis() - clickTime) < 2 * 1000) {
                    isClick = false
                    return@setOnItemClickListener
                }
                clickTime = System.currentTimeMillis()
                isClick = false
                val cityInfo = baseQuickAdapter.data[position] as CityInfo
                val savedCitys = CityManager.getSelectCitys()
                // Adding is refused when exactly ten cities are saved.
                if (savedCitys.size == 10) {
                    ToastUtils.showLong("最多只能添加10个城市")
                    return@setOnItemClickListener
                }
                var isContain = false
                // Duplicates are matched by code; TextUtils.equals treats two null codes as equal.
                for (city in savedCitys) {
                    if (TextUtils.equals(cityInfo.code, city.code)) {
                        isContain = true
                    }
                }
                if (isContain) {
                    ToastUtils.showLong("当前城市已存在")
                    return@setOnItemClickListener
                }
                // The city is saved before the delayed event is posted, so the event's cityId
                // refers to a stored city.
                CityManager.insertCity(cityInfo)
                mHandler.postDelayed({
                    EventBus.getDefault().post(CityEvent(cityInfo.cityId, "city_select"))
                }, 100)
                val intent = Intent(this@CitySelectActivity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }
        }
        findViewById<EditText>(R.id.nlzu_stuaq).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                val editWord: String = charSequence.toString()
                // Empty text only hides the list; the previous results stay in the adapter.
                if (TextUtils.isEmpty(editWord)) {
                    findViewById<RecyclerView>(R.id.iryn_wufo).visibility = View.GONE
                } else if (editWord == "中国" || editWord == "省" || editWord == "市" || editWord == "区" || editWord == "县") {
                    ToastUtils.showLong("请输入具体城市名称")
                } else {
                    // The search text is handed to the adapter before the new data, so rebinding
                    // rows already has it.
                    searchAddressAdapter.setSearchText(editWord)
                    findViewById<RecyclerView>(R.id.iryn_wufo).visibility = View.VISIBLE
                    // CityManager is queried on every keystroke on the main thread.
                    val newAddressList = CityManager.getCitesByName(editWord)
                    setNewAddressList(newAddressList)
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // A finishing screen keeps its delayed CityEvent posts, so the home page still gets them.
        if (!isFinishing) mHandler.removeCallbacksAndMessages(null)
        // Removing an observer that is already gone changes nothing, so the earlier removal in
        // onBackPressed is harmless.
        LocationHelper.instance.deleteObserver(observer)
    }

    override fun onBackPressed() {
        // The observer is removed here and again in onDestroy, whichever way the screen is left.
        LocationHelper.instance.deleteObserver(observer)
        // From splash it returns to MainActivity with the splash tags and CLEAR_TOP; from anywhere
        // else it opens CityManageActivity. Either way this screen finishes without calling
        // super.onBackPressed.
        if (fromType == TYPE_FROM_SPLASH) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("tag", "splash")
            intent.putExtra("fromTag", 1)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        } else {
            startActivity(Intent(this, CityManageActivity::class.java))
            finish()
        }
    }

    companion object {
        /**
         * show is the entry point. Any type other than TYPE_FROM_SPLASH means no automatic
         * locating, and back leads to CityManageActivity.
         */
        private const val KEY_TYPE = "keyType"
        const val TYPE_FROM_SPLASH = 0
        const val TYPE_FROM_HOME = 1
        fun show(context: Context, type: Int) {
            val intent = Intent(context, CitySelectActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }
    }
}
