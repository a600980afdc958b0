/*
 * Renders a weather screen for the stored location city and lets the user re-acquire a location
 * when none is stored. The city comes from CityManager and is used to request weather from the
 * view model. startObserve then fills the current-condition views and hands the forecast list to
 * the 15-day list, temperature and rain summaries, and the sun/moon view. When the location button
 * is tapped, a chain of network, GPS and permission checks decides among starting a location
 * request, a GPS-settings dialog and an app-settings dialog. The results of those settings screens
 * come back through onActivityResult. A successful location fix is delivered to a one-shot
 * Observer, which stores the city and redraws the screen.
 */
package com.app.ui.home

import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ui.dialog.LoadingDialog
import com.dmjfjf.cnckdkd.ClickUtils
import com.dmjfjf.cnckdkd.CityManager
import com.common.utils.DateUtils
import com.dmjfjf.cnckdkd.LocationHelper
import com.dmjfjf.cnckdkd.LogUtil
import com.common.utils.StatusBarHelper
import com.dmjfjf.cnckdkd.SpUtils
import com.dmjfjf.cnckdkd.ToastUtils
import com.common.utils.WeatherUtils
import com.dmjfjf.cnckdkd.TimeUtils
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
import com.quarovia.cnckdke.bbsde.BaseVmActivity
import com.data.bean.CityEvent
import com.wdghs.ebsnnd.CityInfo
import com.wdghs.ebsnnd.wejdkfd.MojiForecast
import com.wdghs.ebsnnd.wejdkfd.MojiResponse
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Observable
import java.util.Observer
import kotlin.math.min

/**
 * Holds the current city and the loading dialog, which the location callback, the result observer
 * and onPause all dismiss.
 */
class WeatherHomeActivity : BaseVmActivity<WeatherViewModel>() {
    /**
     * Reloaded from CityManager.queryLocationCity in refreshUI and in the observer; null means no
     * stored location, which switches the screen to its location-failure state.
     */
    private var city: CityInfo? = null
    /**
     * Replaced on each requestLocation call and dismissed in the observer, onPause and
     * startObserve, so it lives from a location request until a result or pause.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * One-shot listener for a single location attempt: requestLocation registers it, and it
     * unregisters itself at the end of update whether the fix succeeded or failed. onDestroy also
     * removes it.
     */
    private val observer = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            // The cast assumes the notifying Observable is LocationHelper; any other source would
            // throw ClassCastException.
            val locationHelper = o as LocationHelper

            val locationCity = locationHelper.city
            // Only a state of exactly 1 counts as success; a null or any other state takes the
            // failure branch, which dismisses the loading dialog and shows a toast.
            if (locationCity.state != null && locationCity.state == 1) {
                LogUtil.e("=============")
                CityManager.updateLocation(locationCity)
                // The CityEvent is posted 100 ms later on the main looper, so it goes out after
                // updateLocation has stored the city and after this callback returns.
                Handler(Looper.getMainLooper()).postDelayed({
                    EventBus.getDefault().post(CityEvent(-1, "city_location"))
                }, 100)
                city = CityManager.queryLocationCity()
                refreshUI()
            } else {
                loadingDialog?.run {
                    if (isShowing) {
                        dismiss()
                    }
                }
                ToastUtils.showLong("定位失败，请稍后再试！")
            }

            // Removing itself here means a later location update from the shared helper no longer
            // redraws this screen until requestLocation registers the observer again.
            LocationHelper.getInstance().deleteObserver(this)

        }

    }

    /**
     * Stores the flags, loads the city, draws the first state and wires the three click targets.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Of these three flags, only isFirstDay15 is read in this class; onResume consumes it
        // once.
        SpUtils.set("isFirstDay15", true)
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst1", true)
        city = CityManager.queryLocationCity()
        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.mavq_fpgctg_qhlf))

        refreshUI()
        // Tapping the location label starts a fix only when checkLoca passes. Offline, it shows a
        // toast. Online with GPS on, the only remaining cause is a missing permission, so the
        // app-settings prompt opens. Online with GPS off, the GPS prompt opens.
        ClickUtils.doubleClick(findViewById(R.id.iwwobet_bjtjpwy), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                if (checkLoca()) {
                    requestLocation()
                } else {
                    if (isInternetAvailable()) {
                        if (isGps()) {
                            toSettingDialog()
                        } else {
                            toSystemGPS();
                        }
                    } else {
                        ToastUtils.showLong("请连接网络")
                    }
                }
            }

        })
        // The retry target re-runs refreshUI, which re-reads the city and the network state.
        ClickUtils.doubleClick(findViewById(R.id.gzuop_madwvlr), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                refreshUI()
            }

        })
        // This click target only finishes the activity.
        ClickUtils.doubleClick(findViewById(R.id.vakvvy_byaxa_odgofm), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }

        })
    }

    /**
     * Chooses one of four screen states from two inputs, network availability and whether a stored
     * city exists. Only the online-with-city state calls getData.
     */
    private fun refreshUI() {
        city = CityManager.queryLocationCity()
        if (isInternetAvailable()) {
            if (city != null) {
                // With a city, the label is disabled, so tapping it cannot start a new location
                // request; the else branch re-enables it.
                findViewById<TextView>(R.id.iwwobet_bjtjpwy).isEnabled = false
                // The label falls back from district to city to province, then to an empty string.
                // For example, an empty district and a city "X" give "X".
                findViewById<TextView>(R.id.iwwobet_bjtjpwy).text = city!!.district.run {
                    if (isNullOrEmpty()) {
                        city!!.city.run {
                            if (isNullOrEmpty()) {
                                city!!.province ?: ""
                            } else {
                                city!!.city ?: ""
                            }
                        }
                    } else {
                        city!!.district ?: ""
                    }
                }
                // Online with a city, the scroll content is shown and both failure panels are
                // hidden.
                findViewById<ImageView>(R.id.rmdktlt_qllry_xatrcjh).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.jsqqqua_wwujxpq_qdlm).visibility = View.GONE

                findViewById<ScrollView>(R.id.uyjd_wdruuzf).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.sowwzvc_nywk_ovwy).visibility = View.GONE
                getData()
            } else {
                findViewById<TextView>(R.id.iwwobet_bjtjpwy).isEnabled = true
                findViewById<TextView>(R.id.iwwobet_bjtjpwy).text = "位置获取失败"
                findViewById<ImageView>(R.id.rmdktlt_qllry_xatrcjh).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.jsqqqua_wwujxpq_qdlm).visibility = View.VISIBLE

                findViewById<ScrollView>(R.id.uyjd_wdruuzf).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.sowwzvc_nywk_ovwy).visibility = View.GONE
            }
        } else {
            // Offline with a known city, the label is still filled in, but the content is hidden
            // and the offline panel is shown together with a toast.
            if (city != null) {
                findViewById<TextView>(R.id.iwwobet_bjtjpwy).isEnabled = false
                findViewById<TextView>(R.id.iwwobet_bjtjpwy).text = city!!.district.run {
                    if (isNullOrEmpty()) {
                        city!!.city.run {
                            if (isNullOrEmpty()) {
                                city!!.province ?: ""
                            } else {
                                city!!.city ?: ""
                            }
                        }
                    } else {
                        city!!.district ?: ""
                    }
                }
                findViewById<ImageView>(R.id.rmdktlt_qllry_xatrcjh).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.jsqqqua_wwujxpq_qdlm).visibility = View.GONE
                findViewById<ScrollView>(R.id.uyjd_wdruuzf).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.sowwzvc_nywk_ovwy).visibility = View.VISIBLE
                ToastUtils.showLong("网络不可用")
            } else {
                // With no city, the message is the same whether online or offline, and the label
                // is re-enabled so the user can retry location.
                findViewById<TextView>(R.id.iwwobet_bjtjpwy).isEnabled = true
                findViewById<TextView>(R.id.iwwobet_bjtjpwy).text = "位置获取失败"
                findViewById<ImageView>(R.id.rmdktlt_qllry_xatrcjh).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.jsqqqua_wwujxpq_qdlm).visibility = View.VISIBLE
                findViewById<ScrollView>(R.id.uyjd_wdruuzf).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.sowwzvc_nywk_ovwy).visibility = View.GONE
            }
        }

    }

    override fun initData() {


    }

    /**
     * Sends a form-encoded weather request built from the current city; the response arrives later
     * through mViewModel.weather in startObserve.
     */
    private fun getData() {
        val headers = mutableMapOf<String, Any>()
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        var params = mutableMapOf<String, Any>()
        // Null address parts are sent as empty strings. The city!! assumes the caller has already
        // checked city, as refreshUI does.
        params["province"] = city!!.province ?: ""
        params["city"] = city!!.city ?: ""
        params["area"] = city!!.district ?: ""
        mViewModel.getWeatherInfo(headers, params)
    }

    /**
     * Short-circuits from left to right, so GPS and permissions are checked only when the network
     * is available.
     */
    private fun checkLoca(): Boolean {

        return isInternetAvailable() && isGps() && checkPermission()
    }

    /**
     * Confirming opens the app details settings page; cancelling does nothing.
     */
    private fun toSettingDialog() {
        var dialog = LocationPromptDialog();

        dialog.setOnLocationDialogClickListener(object :
            LocationPromptDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                toSetting()
            }

            override fun onLocationDialogCancel() {
            }

        });
        dialog.show(supportFragmentManager, "");
    }

    /**
     * Request code 1000 makes onActivityResult re-check permissions when the user returns from the
     * app settings page.
     */
    private fun toSetting() {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, 1000)
    }

    /**
     * All three location permissions must be granted; a single denied one makes the result false.
     */
    private fun checkPermission(): Boolean {
        return hasPermissions(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"
        )
    }

    private fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED
    }

    /**
     * Returns false at the first denied permission and true when the list is empty.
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
     * Leaving the screen closes the loading dialog, so it is not left showing while a location
     * request is still pending.
     */
    override fun onPause() {
        super.onPause()
        loadingDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * Shows a fresh loading dialog, then subscribes the observer and starts a location fix.
     */
    private fun requestLocation() {
        loadingDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        // The old dialog is dismissed before the reference is replaced; otherwise it would stay on
        // screen with nothing left to close it.
        loadingDialog = LoadingDialog(this)
        loadingDialog!!.show()
        // The observer is registered before startLocation, so a result the helper delivers during
        // or after the start reaches it.
        LocationHelper.getInstance().setObserver(observer)
        LocationHelper.getInstance().startLocation()
    }

    /**
     * Reports only the GPS provider; network-based location does not count.
     */
    private fun isGps(): Boolean {
        return (getSystemService(LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Confirming opens the system location source settings with request code 999; cancelling does
     * nothing.
     */
    private fun toSystemGPS() {
        val dialog = LocationNativeAdDialog(this);
        dialog.setOnLocationDialogClickListener(object :
            LocationNativeAdDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {

                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999)
            }

            override fun onLocationDialogCancel() {

            }

        })
        dialog.show(supportFragmentManager, "");
    }

    /**
     * The resultCode is ignored; each branch re-checks the actual GPS and permission state
     * instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the user returns from the GPS settings with GPS still off, nothing happens. With
        // GPS on, a location fix starts if permissions are granted; otherwise the app-settings
        // prompt appears.
        if (requestCode == 999) {
            if (isGps()) {
                if (checkPermission()) {
                    requestLocation()
                } else {
                    toSettingDialog()
                }

            }
        } else if (requestCode == 1000) {
            // When the user returns from the app settings, a location fix starts only if every
            // location permission is now granted.
            if (checkPermission()) {
                requestLocation()
            }
        }

    }

    /**
     * Any value on weather first closes the loading dialog. A thrown exception while rendering,
     * for example from a null field hit by !!, a forecast list too short for index 1, or an empty
     * list in removeFirst, is caught and shown as a toast.
     */
    override fun startObserve() {
        mViewModel.weather.observe(this, {
            try {
                loadingDialog?.dismiss()
                if (it == null) {

                } else {

                    // The view model can post an Exception instead of a response; that case shows
                    // the same toast as the catch block.
                    if (it is java.lang.Exception) {
                        ToastUtils.showLong("服务异常，请稍后重试")
                    } else if (it is MojiResponse) {
                        when (it!!.weatherProvider) {
                            "hf" -> {
                            }
                            "moji" -> {
                                // A response without mojiData leaves the views as they were,
                                // because the lambda returns early.
                                val mojiData = it.mojiData ?: return@observe
                                // The icon code arrives as a string and is converted with toInt; a
                                // non-numeric value throws and is caught below.
                                findViewById<ImageView>(R.id.hkgdwuh_sdilvlh).setImageResource(
                                    WeatherUtils.getMojiWeatherBigIcon(
                                        mojiData.condition?.icon!!.toInt()
                                    )
                                )
                                findViewById<TextView>(R.id.tfiqch_npliibq).text =
                                    mojiData.condition!!.condition + " | " + mojiData!!.condition?.tips
                                findViewById<TextView>(R.id.wxvy_aqkxry).text =
                                    mojiData.condition?.temp + "°"
                                getCityWeatherAir(
                                    mojiData.aqi!!.value!!,
                                    mojiData.aqi!!.value?.getAqi15IndexBg()!!,
                                    WeatherUtils.getAirQualityText(mojiData.aqi!!.value!!.toInt(), 1)
                                )
                                findViewById<TextView>(R.id.uwzrcr_noip_idxaied).text =
                                    mojiData.condition!!.windLevel.toString() + "级"
                                findViewById<TextView>(R.id.tdplm_dizns_nhofav).text =
                                    mojiData.condition!!.windDir.toString()
                                findViewById<TextView>(R.id.wnuz_rzzcida).text =
                                    mojiData.condition!!.humidity.toString() + "%"
                                // Sunrise and sunset are parsed with the full date-time pattern
                                // and reformatted to hours and minutes only.
                                findViewById<TextView>(R.id.ynhh_cbgh_oiujiy).text =
                                    DateUtils.dateToStr(
                                        DateUtils.strToDate(
                                            mojiData.condition?.sunRise,
                                            "yyyy-MM-dd HH:mm:ss"
                                        ), "HH:mm"
                                    )
                                findViewById<TextView>(R.id.zsfr_yzhvtv_exuw).text =
                                    DateUtils.dateToStr(
                                        DateUtils.strToDate(
                                            mojiData.condition?.sunSet,
                                            "yyyy-MM-dd HH:mm:ss"
                                        ), "HH:mm"
                                    )
                                findViewById<TextView>(R.id.oqhknsw_isle).text =
                                    mojiData.condition?.pressure.toString() + "hPa"
                                // Looks through every live-index group for code 21 and keeps the
                                // last matching status. If no match is found, or the status is
                                // empty, the text falls back to condition.uvi plus a suffix.
                                var uvText = ""
                                mojiData.liveIndex?.run {
                                    if (!isNullOrEmpty()) {
                                        forEach { (s, mojiLiveIndices) ->
                                            if (mojiLiveIndices.isNotEmpty()) {
                                                mojiLiveIndices.forEach { t ->
                                                    if (t.code == 21) {
                                                        uvText = t.status!!
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                uvText.run {
                                    if (this.isNullOrEmpty()) {
                                        uvText = mojiData.condition!!.uvi.toString() + "级"
                                    }
                                }
                                findViewById<TextView>(R.id.zaexyjz_nemnwf).text = uvText
                                // All three loaders receive the same list, and each one drops its
                                // first entry on its own copy, so the source list is not
                                // shortened.
                                load15DayWeather(mojiData.forecast!! as MutableList<MojiForecast>)
                                load15DayTemp(mojiData.forecast!! as MutableList<MojiForecast>)
                                load15DayRain(mojiData.forecast!! as MutableList<MojiForecast>)
                                // Index 1 is the first entry after the one the other loaders drop,
                                // so the response needs at least two forecast entries.
                                loadMoonSun(mojiData.forecast!![1])
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // The dialog is dismissed again here because the exception may be thrown before,
                // or during, the dismiss at the top of the try block.
                loadingDialog?.dismiss()
                ToastUtils.showLong("服务异常，请稍后重试")
            }


        })
    }

    /**
     * Passes one forecast day to the sun/moon view.
     */
    private fun loadMoonSun(bean: MojiForecast) {
        findViewById<MoonSunView>(R.id.noowyor_vwitau_uxyaoo).setMoonSun(bean)
    }

    /**
     * The first entry is dropped for the chart, the cooling count and the lowest-temperature scan
     * alike.
     */
    private fun load15DayTemp(mojiForecastBeans: List<MojiForecast>) {
        // Copies the list so removeFirst does not change the caller's list; an empty input throws
        // NoSuchElementException.
        var weatherForecast = mutableListOf<MojiForecast>()
        weatherForecast.addAll(mojiForecastBeans)
        weatherForecast.removeFirst()

        var sumDay = 0
        var lastBean: MojiForecast? = null
        var lowTempDay = 0
        var lowTempDate = ""
        var coolingDays = mutableListOf<MojiForecast>()
        // The first remaining day seeds the lowest value. Each later day is compared with the day
        // before it, and also with the running lowest value.
        weatherForecast.forEach { mojiForecastBean ->
            if (lastBean == null) {
                lowTempDay = min(mojiForecastBean.tempDay!!.toInt(), mojiForecastBean.tempNight!!.toInt())
                lowTempDate = DateUtils.dateToStr(
                    DateUtils.strToDate(mojiForecastBean.predictDate, "yyyy-MM-dd"),
                    "MM月dd日"
                )
            } else {
                lastBean?.run {
                    // A day counts as cooling when the previous day's daytime temperature exceeds
                    // its own by 3 or more. For example, 20 followed by 16 gives a difference of
                    // 4, so the day counts; 20 followed by 18 does not.
                    if (tempDay!!.toInt() - mojiForecastBean.tempDay!!.toInt() >= 3) {
                        coolingDays.add(mojiForecastBean)
                        sumDay++
                    }

                }
                // Only a strictly lower minimum of the day and night temperatures replaces the
                // lowest value, so a tie keeps the earlier date. For example, lows of 10, 8, 8
                // keep the second day's date.
                if (lowTempDay - min(mojiForecastBean.tempDay!!.toInt(), mojiForecastBean.tempNight!!.toInt()) > 0) {
                    lowTempDay = min(mojiForecastBean.tempDay!!.toInt(), mojiForecastBean.tempNight!!.toInt())
                    lowTempDate = DateUtils.dateToStr(
                        DateUtils.strToDate(mojiForecastBean.predictDate, "yyyy-MM-dd"),
                        "MM月dd日"
                    )
                }
            }
            lastBean = mojiForecastBean
        }
        findViewById<TextView>(R.id.fioa_oluf).text = "${sumDay}天降温"
        findViewById<TextView>(R.id.kvvmq_fmeqfm_kpcna).text = "${sumDay}"
        findViewById<TextView>(R.id.fgjw_zfrsm).text = "最低温将于${lowTempDate}前后出现"

        // The click runs loadInter first; the cooling-day list opens from its callback, and only
        // when at least one cooling day exists.
        ClickUtils.doubleClick(findViewById(R.id.fioa_oluf), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@WeatherHomeActivity){
                    if (sumDay != 0) {
                        RainForecastActivity.start(this@WeatherHomeActivity, coolingDays)
                    }
                }
            }

        })
        // The chart needs at least 8 entries after the drop, so 9 or more raw entries; with fewer,
        // it is hidden.
        if (weatherForecast.size < 8) {
            findViewById<Temp15View>(R.id.bfiqfw_sucen).visibility = View.GONE
        } else {
            findViewById<Temp15View>(R.id.bfiqfw_sucen).visibility = View.VISIBLE
            findViewById<Temp15View>(R.id.bfiqfw_sucen).setData(weatherForecast as ArrayList<MojiForecast>)
        }

    }

    /**
     * Counts days whose daytime condition text contains the character checked below and keeps
     * those days for the detail screen.
     */
    private fun load15DayRain(mojiForecastBeans: List<MojiForecast>) {
        var weatherForecast = mutableListOf<MojiForecast>()
        var rainDays = mutableListOf<MojiForecast>()
        weatherForecast.addAll(mojiForecastBeans)
        // The first entry is dropped here too, so the count covers the same days as the
        // temperature summary.
        weatherForecast.removeFirst()

        var sumDay = 0
        // A null conditionDay throws at the !!, which the startObserve catch turns into a toast.
        weatherForecast.forEach { mojiForecastBean ->
            mojiForecastBean.conditionDay!!.run {
                if (this.contains("雨")) {
                    rainDays.add(mojiForecastBean)
                    sumDay++
                }
            }

        }
        findViewById<TextView>(R.id.zrzot_hbbwjp_fbcberb).text = sumDay.toString() + "天有雨"
        findViewById<TextView>(R.id.bejgmw_fzrubpz_geujcdg).text = sumDay.toString()

        // Like the cooling summary, the detail screen opens only after loadInter's callback runs
        // and only if at least one day matched.
        ClickUtils.doubleClick(findViewById(R.id.zrzot_hbbwjp_fbcberb), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@WeatherHomeActivity){
                    if (sumDay != 0) {
                        RainForecastActivity.start(this@WeatherHomeActivity, rainDays)
                    }
                }
            }

        })
        // The same 8-entry threshold as the temperature chart decides whether the rain chart is
        // shown.
        if (weatherForecast.size < 8) {
            findViewById<RainChartView>(R.id.zadcqmk_oyanrjq).visibility = View.GONE
        } else {
            findViewById<RainChartView>(R.id.zadcqmk_oyanrjq).visibility = View.VISIBLE
            findViewById<RainChartView>(R.id.zadcqmk_oyanrjq).setData(weatherForecast as ArrayList<MojiForecast>)
        }

    }

    private fun getCityWeatherAir(text: String, aqiIndexColor: Int, airQualityText: String) {
    }

    // 15日天气
    private var forecast = mutableListOf<MojiForecast>()
    /**
     * Refills the shared forecast field, drops the first entry, marks the new first entry as
     * selected, and binds it to a new adapter.
     */
    private fun load15DayWeather(forecastlist: MutableList<MojiForecast>) {
        // The list is cleared before it is filled, so a repeated response replaces the items
        // instead of adding to them.
        forecast.clear()
        forecast.addAll(forecastlist)
        forecast.removeFirst()
        TimeUtils.getDayOfWeek(
            DateUtils.strToDate(
                forecast[0].updatetime,
                "yyyy-MM-dd HH:mm:ss"
            )
        )

        // forecast[0] throws IndexOutOfBoundsException if the response had only one entry; the
        // startObserve catch handles it.
        forecast[0].selected = true
        var adapter = Forecast15Adapter()
        findViewById<RecyclerView>(R.id.lzjs_vjaccqn_ymps).adapter = adapter
        adapter.setNewInstance(forecast)
        // A tap clears the selected flag on every item and sets it on the tapped one, so exactly
        // one item is selected.
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // notifyDataSetChanged below rebinds every row, because the previously selected
                // row can sit anywhere in the list.
                for (item in adapter.data) {
                    (item as MojiForecast).selected = false
                }
                (adapter.data[position] as MojiForecast).selected = true
                adapter.notifyDataSetChanged()
            }

        })


    }

    /**
     * initView sets isFirstDay15 to true, so the load below runs on the first resume after
     * initView and not on later resumes.
     */
    override fun onResume() {
        super.onResume()
        // The flag is cleared before loadNative runs, so a repeat resume cannot load the frame a
        // second time.
        if (SpUtils.getBoolean("isFirstDay15")) {
            SpUtils.set("isFirstDay15", false)
            loadNative(this, findViewById<FrameLayout>(R.id.ejgk_ynpjv_dymrr))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A location result still pending must not reach this closed screen.
        LocationHelper.getInstance().deleteObserver(observer)
    }

    /**
     * Resolves the view model through Koin's getViewModel for this activity.
     */
    override fun initVM(): WeatherViewModel = getViewModel()

    /**
     * The layout resource that holds every view id used in this class.
     */
    override fun setLayoutId(): Int = R.layout.uwhd_mmgqs_eakxdqk
}
