/*
 * Shows a 15-day weather page for the stored location city: current conditions, a selectable daily
 * list, rain and cooling summaries with charts, and a sun/moon view. refreshUI picks one of three
 * layouts (content, no network, no location) and, when a city and network exist, asks
 * WeatherViewModel for data, which startObserve receives and spreads over the sections. The
 * location button checks network, the GPS provider and permissions, and sends the user to system
 * location settings or this app's details page; both return through onActivityResult under request
 * codes 999 and 1000. A location result reaches the observer, which stores the city in
 * CityManager, broadcasts a CityEvent and redraws.
 */
package com.quarovia.cnckdke.homkes

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ui.dialog.LoadingDialog
import com.dmjfjf.cnckdkd.ClickUtils
import com.dmjfjf.cnckdkd.CityManager
import com.common.utils.DateUtils
import com.dmjfjf.cnckdkd.LocationHelper
import com.dmjfjf.cnckdkd.LogUtil
import com.dmjfjf.cnckdkd.SpUtils
import com.dmjfjf.cnckdkd.TimeUtils
import com.dmjfjf.cnckdkd.ToastUtils
import com.common.utils.StatusBarHelper
import com.common.utils.WeatherUtils
import com.dmjfjf.cnckdkd.getAqi15IndexBg
import com.dmjfjf.cnckdkd.isInternetAvailable
import com.gm.weather.stargaze.R
import com.mxjcjd.wpdkkdk.WeatherViewModel
import com.mxjkd.eokfke.loadInter
import com.mxjkd.eokfke.loadNative
import com.belvafen.cncjfkkd.MoonSunView
import com.belvafen.cncjfkkd.RainChartView
import com.belvafen.cncjfkkd.Temp15View
import com.ui.adapter.Forecast15Adapter
import com.app.ui.location.dialog.LocationNativeAdDialog
import com.app.ui.location.dialog.LocationPromptDialog
import com.app.ui.home.RainForecastActivity
import com.quarovia.cnckdke.bbsde.BaseVmFragment
import com.data.bean.CityEvent
import com.wdghs.ebsnnd.CityInfo
import com.wdghs.ebsnnd.wejdkfd.MojiForecast
import com.wdghs.ebsnnd.wejdkfd.MojiResponse
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Observable
import java.util.Observer

class HomeWeatherFragment : BaseVmFragment<WeatherViewModel>() {
    /**
     * Re-read from CityManager on every refreshUI; the !! uses in refreshUI and getData depend on
     * being reached only from the branch that found it non-null.
     */
    private var city: CityInfo? = null
    override fun setLayoutResId(): Int {
        return R.layout.xghok_zgdh_ysvm
    }

    override fun initVM(): WeatherViewModel = getViewModel()

    override fun initData() {
    }

    override fun initView() {
        // onResume reads and clears this flag, so the native ad loads on the first resume after it
        // is set and not on later ones.
        SpUtils.set("isFirstDay15", true)
        city = CityManager.queryLocationCity()
        requireView().findViewById<RelativeLayout>(R.id.mavq_fpgctg_qhlf).apply {
            StatusBarHelper.setPaddingSmart(requireActivity(), this)
        }
        refreshUI()
        // The location text is enabled only when no city is stored (see refreshUI). With network,
        // GPS on and all permissions it locates; with network and GPS on, the missing piece must
        // be a permission, so the app details prompt opens; with GPS off the system location
        // prompt opens; without network only a toast asking to connect is shown.
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.iwwobet_bjtjpwy),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    if (checkLoca()) {
                        requestLocation()
                    } else {
                        if (isInternetAvailable()) {
                            if (isGps()) {
                                //跳app设置
                                toSettingDialog()
                            } else {
                                //跳系统定位
                                toSystemGPS()
                            }
                        } else {
                            ToastUtils.showLong("请连接网络")
                        }
                    }
                }
            })
        // Retry re-runs refreshUI, which re-reads both the stored city and the network state
        // before deciding what to show.
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.gzuop_madwvlr),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    refreshUI()
                }
            })
    }

    /**
     * Chooses one of three screens. City and network: title set, content scroll shown, other
     * panels hidden, data requested. City without network: same title, the no-network panel shown
     * and a toast. No city: title becomes an enabled location button with the failure text, and
     * the icon and prompt panel appear.
     */
    private fun refreshUI() {
        city = CityManager.queryLocationCity()
        if (city != null) {
            if (isInternetAvailable()) {
                // Disabled while a city exists so tapping the title cannot start a new location
                // request.
                requireView().findViewById<TextView>(R.id.iwwobet_bjtjpwy).isEnabled = false
                // Falls back from district to city to province. Example: district null and city
                // non-empty shows the city; district and city both empty shows the province, or an
                // empty title when province is null.
                requireView().findViewById<TextView>(R.id.iwwobet_bjtjpwy).text =
                    if (!city!!.district.isNullOrEmpty()) city!!.district else (if (!city!!.city.isNullOrEmpty()) city!!.city else city!!.province ?: "")
                requireView().findViewById<ImageView>(R.id.rmdktlt_qllry_xatrcjh).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.jsqqqua_wwujxpq_qdlm).visibility =
                    View.GONE
                requireView().findViewById<ScrollView>(R.id.uyjd_wdruuzf).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.sowwzvc_nywk_ovwy).visibility =
                    View.GONE
                getData()
            } else {
                requireView().findViewById<TextView>(R.id.iwwobet_bjtjpwy).isEnabled = false
                requireView().findViewById<TextView>(R.id.iwwobet_bjtjpwy).text =
                    if (!city!!.district.isNullOrEmpty()) city!!.district else (if (!city!!.city.isNullOrEmpty()) city!!.city else city!!.province ?: "")
                requireView().findViewById<ImageView>(R.id.rmdktlt_qllry_xatrcjh).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.jsqqqua_wwujxpq_qdlm).visibility =
                    View.GONE
                requireView().findViewById<ScrollView>(R.id.uyjd_wdruuzf).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.sowwzvc_nywk_ovwy).visibility =
                    View.VISIBLE
                ToastUtils.showLong("网络不可用")
            }
        } else {
            requireView().findViewById<TextView>(R.id.iwwobet_bjtjpwy).isEnabled = true
            requireView().findViewById<TextView>(R.id.iwwobet_bjtjpwy).text =
                "位置获取失败"
            requireView().findViewById<ImageView>(R.id.rmdktlt_qllry_xatrcjh).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.jsqqqua_wwujxpq_qdlm).visibility =
                View.VISIBLE
            requireView().findViewById<ScrollView>(R.id.uyjd_wdruuzf).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.sowwzvc_nywk_ovwy).visibility =
                View.GONE
        }
    }

    /**
     * Sends a form-encoded content type header plus province, city and area parameters, with null
     * parts sent as empty strings. The result is delivered later through getWeather, handled in
     * startObserve.
     */
    private fun getData() {
        mViewModel.getWeatherInfo(mutableMapOf<String, Any>().apply {
            put("Content-Type", "application/x-www-form-urlencoded")
        }, mutableMapOf<String, Any>().apply {
            put("province", city!!.province ?: "")
            put("city", city!!.city ?: "")
            put("area", city!!.district ?: "")
        })
    }

    /**
     * Every emission first closes the loading dialog. Null is ignored, an Exception gives a toast,
     * and only a MojiResponse whose provider is "moji" fills the page; other types or providers
     * leave it unchanged. Any throw while filling, such as a null hit by !! or a non-numeric
     * string, lands in the catch below and also gives a toast.
     */
    override fun startObserve() {
        mViewModel.getWeather().observe(this) {
            try {
                loadingDialog?.dismiss()
                if (it == null) return@observe
                if (it is Exception) {
                    ToastUtils.showLong("服务异常，请稍后重试")
                    return@observe
                }
                if (it is MojiResponse) {
                    if (it.weatherProvider == "moji") {
                        val data = it.mojiData ?: return@observe
                        // The icon code arrives as a string and is parsed to Int; a null icon or a
                        // non-numeric value throws and is caught below.
                        requireView().findViewById<ImageView>(R.id.hkgdwuh_sdilvlh)
                            .setImageResource(WeatherUtils.getMojiWeatherIcon(data.condition?.icon!!.toInt()))
                        requireView().findViewById<TextView>(R.id.tfiqch_npliibq).text =
                            "${data.condition!!.condition} | ${data.condition!!.tips}"
                        requireView().findViewById<TextView>(R.id.wxvy_aqkxry).text =
                            "${data.condition?.temp}°"

                        // The raw AQI string is used for the background lookup and the display
                        // text; it is parsed to Int only for the quality label.
                        val aqi = data.aqi?.value!!
                        val bg = getAqi15IndexBg(aqi)
                        //aqi
                        getCityWeatherAir(
                            aqi,
                            bg,
                            WeatherUtils.getAirQualityText(data.aqi?.value!!.toInt(), 1)
                        )

                        requireView().findViewById<TextView>(R.id.uwzrcr_noip_idxaied).text =
                            "${data.condition!!.windLevel}级"
                        requireView().findViewById<TextView>(R.id.tdplm_dizns_nhofav).text =
                            "${data.condition!!.windDir}"
                        requireView().findViewById<TextView>(R.id.wnuz_rzzcida).text =
                            "${data.condition!!.humidity}%"
                        // Sunrise comes as a full timestamp and is shown as hours and minutes
                        // only, so a time of 06:12:00 in that pattern appears as 06:12.
                        requireView().findViewById<TextView>(R.id.ynhh_cbgh_oiujiy).text =
                            DateUtils.dateToStr(
                                DateUtils.strToDate(
                                    data.condition?.sunRise,
                                    "yyyy-MM-dd HH:mm:ss"
                                ), "HH:mm"
                            )
                        requireView().findViewById<TextView>(R.id.zsfr_yzhvtv_exuw).text =
                            DateUtils.dateToStr(
                                DateUtils.strToDate(
                                    data.condition?.sunSet,
                                    "yyyy-MM-dd HH:mm:ss"
                                ), "HH:mm"
                            )
                        requireView().findViewById<TextView>(R.id.oqhknsw_isle).text =
                            "${data.condition?.pressure}hPa"

                        // Scans every live index group for entries with code 21; the loop does not
                        // stop at a match, so the last matching status wins. When none is found,
                        // condition.uvi with the 级 suffix is shown instead.
                        var uvi = ""
                        if (data.liveIndex != null && data.liveIndex!!.isNotEmpty()) {
                            for (entry in data.liveIndex!!.entries) {
                                for (liveIndex in entry.value) {
                                    // live index code 21 carries the UV rating
                                    if (liveIndex.code == 21) {
                                        uvi = liveIndex.status!!
                                    }
                                }
                            }
                        }
                        if (uvi.isEmpty()) {
                            uvi = "${data.condition!!.uvi}级"
                        }
                        requireView().findViewById<TextView>(R.id.zaexyjz_nemnwf).text = uvi

                        // All loaders get the same list. load15DayWeather copies it into the
                        // forecast field and the other two copy it before dropping index 0, so
                        // none changes what the next one sees; loadMoonSun uses index 1, the first
                        // entry of the displayed list.
                        load15DayWeather(data.forecast!! as MutableList<MojiForecast>)
                        load15DayTemp(data.forecast!! as MutableList<MojiForecast>)
                        load15DayRain(data.forecast!! as MutableList<MojiForecast>)
                        loadMoonSun(data.forecast!![1])
                    }
                }
            } catch (e: Exception) {
                loadingDialog?.dismiss()
                ToastUtils.showLong("服务异常，请稍后重试")
            }

        }
    }

    /**
     * Redraws on becoming visible again so a city changed while hidden is picked up.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshUI()
        }
    }


    private fun getCityWeatherAir(text: String, aqiIndexColor: Int, airQualityText: String) {
    }

    /**
     * The flag is set true in initView, so the ad container is filled once per set and later
     * resumes skip it.
     */
    override fun onResume() {
        super.onResume()
        if (SpUtils.getBoolean("isFirstDay15")) {
            SpUtils.set("isFirstDay15", false)
            loadNative(requireActivity(), requireView().findViewById<FrameLayout>(R.id.ejgk_ynpjv_dymrr))
        }
    }

    /**
     * Network is checked first; && stops at the first false, so GPS and permissions are checked
     * only when earlier conditions pass.
     */
    private fun checkLoca(): Boolean {
        return isInternetAvailable() && isGps() && checkPermission()
    }

    /**
     * Confirm opens this app's details settings; cancel does nothing and the page stays as it was.
     */
    private fun toSettingDialog() {
        val dialog = LocationPromptDialog()
        dialog.setOnLocationDialogClickListener(object :
            LocationPromptDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                toSetting()
            }

            override fun onLocationDialogCancel() {
            }
        })
        dialog.show(requireActivity().supportFragmentManager, "")
    }

    /**
     * Opens this app's details page in system settings; returning there brings request code 1000
     * to onActivityResult.
     */
    private fun toSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", requireActivity().packageName, null)
        startActivityForResult(intent, 1000)
    }

    /**
     * All three permissions must be granted; one denied, including the extra-commands one, counts
     * as missing.
     */
    private fun checkPermission(): Boolean {
        return hasPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
        )
    }

    // true when the permission is denied
    private fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            permission
        ) == PackageManager.PERMISSION_DENIED
    }

    /**
     * Returns false at the first denied permission; an empty argument list returns true.
     */
    protected fun hasPermissions(vararg permissions: String): Boolean {
        for (permission in permissions) {
            if (isPermissionDenied(permission)) {
                return false
            }
        }
        return true
    }

    /**
     * Created in requestLocation and closed on pause, on each weather emission and on a location
     * failure.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Closes any shown dialog when the page stops being in front; a later requestLocation makes a
     * new one.
     */
    override fun onPause() {
        super.onPause()
        loadingDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A location result still pending must not reach this closed page.
        LocationHelper.getInstance().deleteObserver(observer)
    }

    /**
     * A previous dialog is closed before its reference is replaced so it is not left on screen.
     * The observer is assigned before startLocation is called.
     */
    private fun requestLocation() {
        loadingDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog?.show()
        LocationHelper.getInstance().observer = observer
        LocationHelper.getInstance().startLocation()
    }

    /**
     * Only the GPS provider counts; an enabled network provider alone still gives false.
     */
    private fun isGps(): Boolean {
        val locationManager =
            requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Confirm opens the system location source settings under request code 999; cancel leaves the
     * page unchanged.
     */
    private fun toSystemGPS() {
        val dialog = LocationNativeAdDialog(requireActivity())
        dialog.setOnLocationDialogClickListener(object :
            LocationNativeAdDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999)
            }

            override fun onLocationDialogCancel() {
            }
        })
        dialog.show(
            requireActivity().supportFragmentManager, ""
        )
    }

    /**
     * Code 999 means the user returned from location settings: if GPS is now on, it locates when
     * permissions are granted and otherwise chains to the app details prompt; if GPS is still off
     * nothing happens. Code 1000 locates only when every permission is now granted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) {
            if (isGps()) {
                if (checkPermission()) {
                    requestLocation()
                } else {
                    toSettingDialog()
                }
            }
        } else if (requestCode == 1000) {
            if (checkPermission()) {
                requestLocation()
            }
        }
    }

    /**
     * Handles one location result. State 1 stores the city, schedules a CityEvent, re-reads the
     * city and redraws, which requests weather whose emission then closes the loading dialog. Any
     * other state closes the dialog and shows a location failure toast.
     */
    private val observer = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            val result = (o as LocationHelper).city
            when (result.state) {
                1 -> {
                    LogUtil.e("=============")
                    CityManager.updateLocation(result)
                    // Runs on the main thread 100 ms later, so subscribers receive the event after
                    // this method returns.
                    Handler(Looper.getMainLooper()).postDelayed({
                        EventBus.getDefault().post(CityEvent(-1, "city_location"))
                    }, 100)
                    city = CityManager.queryLocationCity()
                    refreshUI()
                }
                else -> {
                    loadingDialog?.apply {
                        if (isShowing) dismiss()
                    }
                    ToastUtils.showLong("定位失败，请稍后再试！")
                }
            }

            // Unregisters in both branches, so each requestLocation handles one result and must
            // register again.
            LocationHelper.getInstance().deleteObserver(this)
        }
    }


    /**
     * Refills the shared forecast list, drops the first entry and marks the new first one
     * selected. Example: 16 entries give 15 rows with row 0 selected; if the drop leaves the list
     * empty, forecast[0] throws and the catch in startObserve shows a toast.
     */
    private fun load15DayWeather(forecastList: MutableList<MojiForecast>) {
        forecast.clear()
        forecast.addAll(forecastList)
        forecast.removeAt(0)
        //更新时间
        TimeUtils.getDayOfWeek(DateUtils.strToDate(forecast[0].updatetime, "yyyy-MM-dd HH:mm:ss"))
        forecast[0].selected = true
        val forecastAdapter = Forecast15Adapter()
        val rv = requireView().findViewById<RecyclerView>(R.id.lzjs_vjaccqn_ymps)
        rv.adapter = forecastAdapter
        forecastAdapter.setNewInstance(forecast)
        // Clears selected on every item, sets it on the tapped one, and redraws the whole list so
        // the old highlight disappears.
        forecastAdapter.setOnItemClickListener { adapter, view, position ->
            for (item in adapter.data) {
                item as MojiForecast
                item.selected = false
            }
            (adapter.data[position] as MojiForecast).selected = true
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Handed to the adapter by setNewInstance; the next emission clears and refills this same list
     * object.
     */
    private val forecast = mutableListOf<MojiForecast>()

    /**
     * Works on a copy so the caller's list keeps its first entry. Counts days whose daytime
     * condition contains 雨; example: 15 remaining days with 4 such days show 4天有雨 and 4.
     */
    private fun load15DayRain(mojiForecastBeans: MutableList<MojiForecast>) {
        val list = mojiForecastBeans.toMutableList()
        val rainDays = mutableListOf<MojiForecast>()
        list.removeAt(0)
        var sumDay = 0
        for (mojiForecastBean in list) {
            if (mojiForecastBean.conditionDay!!.contains("雨")) {
                rainDays.add(mojiForecastBean)
                sumDay++
            }
        }
        requireView().findViewById<TextView>(R.id.zrzot_hbbwjp_fbcberb).text = "${sumDay}天有雨"
        requireView().findViewById<TextView>(R.id.bejgmw_fzrubpz_geujcdg).text = "${sumDay}"
        // The listener captures this load's count and days; the interstitial callback opens the
        // rain list only when at least one day matched.
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.zrzot_hbbwjp_fbcberb),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        if (sumDay != 0) {
                            RainForecastActivity.start(requireActivity(), rainDays)
                        }
                    }
                }
            })
        // The chart needs at least 8 days after the drop: 16 entries leave 15 and show it, 8
        // entries leave 7 and hide it.
        if (list.size < 8) {
            requireView().findViewById<RainChartView>(R.id.zadcqmk_oyanrjq).visibility = View.GONE
        } else {
            requireView().findViewById<RainChartView>(R.id.zadcqmk_oyanrjq).visibility =
                View.VISIBLE
            requireView().findViewById<RainChartView>(R.id.zadcqmk_oyanrjq).setData(list as ArrayList<MojiForecast>)
        }
    }

    /**
     * A cooling day is one whose daytime temperature is at least 3 below the previous day's
     * daytime temperature. The lowest of day and night is tracked across days; the strict > keeps
     * the earliest date on ties. Example: day 20/16/15 with night 10/9/11: day two counts
     * (20−16=4) and sets the low to 9, day three adds nothing, giving 1天降温 with the low on day
     * two.
     */
    private fun load15DayTemp(mojiForecastBeans: MutableList<MojiForecast>) {
        val list = mojiForecastBeans.toMutableList()
        list.removeAt(0)
        val coolingDays = mutableListOf<MojiForecast>()

        var sumDay = 0
        var lastData: MojiForecast? = null
        var temperature = 0
        var date = ""
        for (mojiForecastBean in list) {
            if (lastData == null) {
                temperature =
                    mojiForecastBean.tempDay!!.toInt()
                        .coerceAtMost(mojiForecastBean.tempNight!!.toInt())
                date = DateUtils.dateToStr(
                    DateUtils.strToDate(
                        mojiForecastBean.predictDate,
                        "yyyy-MM-dd"
                    ), "MM月dd日"
                )
            } else {
                if (lastData!!.tempDay!!.toInt() - mojiForecastBean.tempDay!!.toInt() >= 3) {
                    coolingDays.add(mojiForecastBean)
                    sumDay++
                }
                if (temperature - mojiForecastBean.tempDay!!.toInt()
                        .coerceAtMost(mojiForecastBean.tempNight!!.toInt()) > 0
                ) {
                    temperature =
                        mojiForecastBean.tempDay!!.toInt()
                            .coerceAtMost(mojiForecastBean.tempNight!!.toInt())
                    date = DateUtils.dateToStr(
                        DateUtils.strToDate(
                            mojiForecastBean.predictDate,
                            "yyyy-MM-dd"
                        ), "MM月dd日"
                    )
                }
            }
            lastData = mojiForecastBean
        }
        requireView().findViewById<TextView>(R.id.fioa_oluf).text = "${sumDay}天降温"
        requireView().findViewById<TextView>(R.id.kvvmq_fmeqfm_kpcna).text = "${sumDay}"
        // date stays empty when no entries remain after the drop, leaving only the surrounding
        // text.
        requireView().findViewById<TextView>(R.id.fgjw_zfrsm).text = "最低温将于${date}前后出现"
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.fioa_oluf),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    // Cooling days open the same list page as rain days, again only when at least
                    // one day matched.
                    loadInter(requireActivity()) {
                        if (sumDay != 0) {
                            RainForecastActivity.start(requireActivity(), coolingDays)
                        }
                    }
                }
            })
        if (list.size < 8) {
            requireView().findViewById<Temp15View>(R.id.bfiqfw_sucen).visibility = View.GONE
        } else {
            requireView().findViewById<Temp15View>(R.id.bfiqfw_sucen).visibility = View.VISIBLE
            requireView().findViewById<Temp15View>(R.id.bfiqfw_sucen).setData(list as ArrayList<MojiForecast>)
        }
    }

    /**
     * Receives the entry startObserve chose, index 1 of the raw forecast.
     */
    private fun loadMoonSun(bean: MojiForecast) {
        requireView().findViewById<MoonSunView>(R.id.noowyor_vwitau_uxyaoo).setMoonSun(bean)
    }
}
