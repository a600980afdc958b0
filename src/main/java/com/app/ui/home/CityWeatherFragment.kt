/*
 * Shows one city's weather page. initView wires the 15-day row with its snap helper and page dots,
 * pull-to-refresh, clicks and the EventBus subscription. initData calls init, which picks the
 * offline, no-city or content state; for content, getData posts province, city and area to the
 * view model. The single observer from startObserve binds each MojiResponse into current
 * conditions, three-day rows, the 15-day list, the hourly chart, life indices, pollutant rows and
 * the calendar, and saves the city's icon and range. Any exception while binding shows the
 * out-of-service placeholder.
 */
package com.app.ui.home

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dkkfr.vocnhfh.PushManager
import com.ui.dialog.LoadingDialog
import com.dmjfjf.cnckdkd.ClickUtils
import com.dmjfjf.cnckdkd.CityManager
import com.common.utils.DateUtils
import com.common.utils.LunarUtils
import com.dmjfjf.cnckdkd.SpUtils
import com.dmjfjf.cnckdkd.ToastUtils
import com.common.utils.StatusBarHelper
import com.common.utils.WeatherUtils
import com.common.utils.getAqiIndexColor
import com.dmjfjf.cnckdkd.isInternetAvailable
import com.gm.weather.stargaze.R
import com.gmsjw.ahdjej.MainApplication
import com.dmjfjf.cnckdkd.NotificationHelper
import com.mxjcjd.wpdkkdk.WeatherViewModel
import com.mxjkd.eokfke.loadNative
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.belvafen.cncjfkkd.HourItemsView
import com.customview.common.ScrollTabView
import com.belvafen.cncjfkkd.TodayHourView
import com.ui.adapter.DailyWeatherAdapter
import com.adapter.list.GallerySnapHelper
import com.ui.adapter.LiveIndexAdapter
import com.quarovia.cnckdke.bbsde.BaseVmFragment
import com.data.bean.AirQualityItem
import com.data.bean.CityEvent
import com.wdghs.ebsnnd.CityInfo
import com.data.bean.DailyWeatherItem
import com.data.bean.HourItemBean
import com.data.bean.HourWeatherBean
import com.data.bean.LiveIndex
import com.data.bean.response.AqiForecastBean
import com.data.bean.response.AqiInfo
import com.data.bean.response.HfAqiBean
import com.data.bean.response.HfDataBean
import com.data.bean.response.HfLiveBean
import com.data.bean.response.MojiData
import com.wdghs.ebsnnd.wejdkfd.MojiForecast
import com.data.bean.response.MojiLiveIndexBean
import com.wdghs.ebsnnd.wejdkfd.MojiResponse
import com.quarovia.cnckdke.MainActivity
import com.weather.app.home.IndicatorScrollListener
import com.weather.app.home.InitViewItemClickListener
import com.weather.app.home.LiveIndexItemClickListener
import com.weather.app.home.RecordEventListener
import com.weather.app.home.RefreshLoadMoreListener
import java.util.Date
import java.util.LinkedHashMap
import kotlin.math.max
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Weather page for a single city taken from addressManagerBean. With no city it shows the add-city
 * placeholder instead of requesting data.
 */
class CityWeatherFragment : BaseVmFragment<WeatherViewModel>() {
    /**
     * Set true once initView has run; nothing in this class clears it.
     */
    var isInitView = false
    private var isSetObserver = false
    /**
     * Written only by setUserVisibleHint and read only by getData.
     */
    private var isVisibleToUser: Boolean = false
    /**
     * Set after each MojiResponse that binds without an early return; nothing here sets it back to
     * false.
     */
    var isrefresh: Boolean = false
    /**
     * Rebuilt from the hourly data of each response. get24HourWeather unwraps it with !!, so it
     * must be filled before that call.
     */
    private var weather24h: MutableList<HourWeatherBean>? = null
    /**
     * Null means the add-city placeholder. updateCityWeather writes the icon and range into this
     * same object before saving it.
     */
    private var addressManagerBean: CityInfo? = null
    private var type = 0
    /**
     * These three are copied from the city once, in getInstance, and getData sends them as the
     * province, city and area form fields.
     */
    var province = ""
    var city = ""
    var district = "" //  定位信息，天气相关
    /**
     * Refilled with exactly six pollutant rows by toAorLis on each bound "moji" response.
     */
    private val mData = ArrayList<AirQualityItem>()
    var hfData: HfDataBean? = null
    private var hfAQI: HfAqiBean? = null
    /**
     * Data of the last "moji" response. A response without data returns early and leaves it as it
     * was.
     */
    var mojiData: MojiData? = null
    /**
     * The AQI part of mojiData, assigned right after it.
     */
    private var mojiAQI: AqiInfo? = null
    /**
     * Null until the first non-empty live-index group. Each such group then replaces it with a
     * fresh list.
     */
    var liveIndexData: MutableList<LiveIndex>? = null
    /**
     * Capped copy of weather15Day with at most 15 items. It is the adapter's list, and
     * initIndicator counts its pages from it.
     */
    private var weather15DayList: MutableList<DailyWeatherItem>? = null
    /**
     * Every forecast entry of the latest response, with entry 0 included.
     */
    private var weather15Day: MutableList<DailyWeatherItem>? = null
    /**
     * Holds only the dialog from the latest refresh. onPause, onDestroy and the observer all
     * dismiss through this reference.
     */
    private var loadingDialog: LoadingDialog? = null
    private var mGallerySnapHelper: GallerySnapHelper? = null
    /**
     * Created for each view in initView; the observer fills it through setNewInstance.
     */
    var weather15dayAdapter: DailyWeatherAdapter? = null
    var toolBarPositionY = 0

    companion object {
        //默认添加的城市
        const val TYPE_DEFAULT = 1

        //手动选择的城市
        const val TYPE_SELECT = 2

        /**
         * A null city leaves province, city and district as empty strings, and init then shows the
         * add-city placeholder.
         */
        fun getInstance(type: Int, addressManagerBean: CityInfo? = null): CityWeatherFragment {
            val fragment = CityWeatherFragment()
            fragment.type = type
            fragment.addressManagerBean = addressManagerBean
            // getData sends these copies, not the bean's fields as they are at request time.
            fragment.province = addressManagerBean?.province ?: ""
            fragment.city = addressManagerBean?.city ?: ""
            fragment.district = addressManagerBean?.district ?: ""
            return fragment

        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.rohuznc_drrzv
    }

    /**
     * Resolved through Koin's fragment extension, so the view model and its weather LiveData
     * belong to this fragment.
     */
    override fun initVM(): WeatherViewModel {
        return getViewModel()
    }

    override fun initView() {
        // Set on every view creation and cleared by the next onResume. The two native ad slots
        // therefore load once per created view; later resumes skip them.
        SpUtils.set("isFirst1", true)
        StatusBarHelper.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.waxp_twmxaho))
        isInitView = true
        //注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // initView runs for every new view, and EventBus rejects a second registration of the
            // same subscriber, so the check above guards this call. onDestroyView undoes it.
            EventBus.getDefault().register(this)
        }
        /*设置15日天气滚动*/
        mGallerySnapHelper = GallerySnapHelper(5, 1)
        // Attached before the adapter is set, so every day item passes through the helper's resize
        // listener and gets a fifth of the row width; a fling moves one page of five days.
        mGallerySnapHelper!!.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.vnbalb_bxyoq))
        weather15dayAdapter = DailyWeatherAdapter()
        requireView().findViewById<RecyclerView>(R.id.vnbalb_bxyoq).adapter = weather15dayAdapter
        // Day item clicks go to InitViewItemClickListener, which receives this fragment.
        weather15dayAdapter!!.setOnItemClickListener(InitViewItemClickListener(this))

        //下拉刷新控件
        requireView().findViewById<SmartRefreshLayout>(R.id.qgilsc_dkvwnjn_oaburm).setOnRefreshLoadMoreListener(RefreshLoadMoreListener(this))
        // Retry reruns init(true). That rechecks network and city and shows the loading dialog
        // when the page is visible.
        requireView().findViewById<TextView>(R.id.gzuop_madwvlr)
            .setOnClickListener { init(true) }
        //跳转穿衣推荐界面
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.rewx_sqrmge_vrwhay),
            {
                (requireActivity() as MainActivity).switchFragment("dress")
            })
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.hmsw_beian_link), RecordEventListener(this))
        showOrHide()
    }

    /**
     * Returns true and stores the new value only when the navigation bar height differs from the
     * saved one. The saved default is -1 and the measured height is never negative, so the first
     * call always returns true. Example: saved -1, current 126 stores 126 and returns true; a
     * second call with 126 returns false.
     */
    private fun isReLayout(): Boolean {
        val height = SpUtils.getInt("NavigationBarHeight", -1)
        val navigationBarHeight = getNavigationBarHeight(activity)
        if (height != navigationBarHeight) {
            SpUtils.setInt("NavigationBarHeight", navigationBarHeight)
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        if (SpUtils.getBoolean("isFirst1")) {

            SpUtils.set("isFirst1", false)
            // Both native ad slots load in this one resume, after initView has set the flag.
            requireActivity().loadNative(requireView().findViewById<FrameLayout>(R.id.ejgk_ynpjv_dymrr))
            requireActivity().loadNative(requireView().findViewById<FrameLayout>(R.id.vkaqq_mharhuk_cgoqmq))
        }

    }

    /**
     * In landscape the bar is the width gap between the real display and the content view. In
     * portrait it is the gap between the real height and the visible frame's bottom. Example: real
     * height 2400, visible bottom 2274 gives 126. A non-Activity context gives 0.
     */
    fun getNavigationBarHeight(context: Context?): Int {
        if (context is Activity) {
            // The real size includes the system bars, unlike the content view width and the
            // visible frame compared below.
            val display = context.window.windowManager.defaultDisplay
            val realSize = Point()
            display.getRealSize(realSize)
            val decorView: View = context.window.decorView
            return if (Configuration.ORIENTATION_LANDSCAPE == context.resources.configuration.orientation) Math.abs(
                realSize.x - decorView.findViewById<View>(android.R.id.content).width
            ) else {
                val frameRect = Rect()
                // The visible frame excludes the area covered by system bars, so its bottom sits
                // above a bottom navigation bar.
                decorView.getWindowVisibleDisplayFrame(frameRect)
                Math.abs(realSize.y - frameRect.bottom)
            }
        } else {
            return 0
        }
    }

    override fun initData() {
        // The first load counts as a refresh, so the loading dialog can appear for it too.
        init(true)
    }

    /**
     * Network is checked before the city, so an offline page with no city shows the network
     * message. The retry button is hidden in the no-city case because refreshing cannot add a
     * city. isLoad reaches getData, which unwraps it with !!, so an explicit null throws.
     */
    fun init(isLoad: Boolean? = false) {
        if (!isInternetAvailable()) {
            // All three states use one placeholder layout: the refresh layout is hidden, and the
            // placeholder is shown with its own image and message.
            requireView().findViewById<SmartRefreshLayout>(R.id.qgilsc_dkvwnjn_oaburm).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ofeki_bmvdu_irjtx).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.sioy_ccrxjec)
                .setImageResource(R.mipmap.jssmb_xxckj)
            // The offline state keeps the retry button, whose click reruns init(true) once the
            // network is back.
            requireView().findViewById<TextView>(R.id.gzuop_madwvlr).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.qarem_zojhcl).text = "当前网络不可用 试试看刷新页面"
            ToastUtils.showLong("网络不可用")
        } else if (addressManagerBean == null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.qgilsc_dkvwnjn_oaburm).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ofeki_bmvdu_irjtx).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.sioy_ccrxjec)
                .setImageResource(R.mipmap.vwaarup_nmmyoy_qooqsau)
            requireView().findViewById<TextView>(R.id.qarem_zojhcl).text = "点击左上角添加城市吧～"
            requireView().findViewById<TextView>(R.id.gzuop_madwvlr)
                .visibility = View.GONE
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.qgilsc_dkvwnjn_oaburm).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ofeki_bmvdu_irjtx).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.gzuop_madwvlr)
                .visibility = View.VISIBLE
            // The result does not come back here; it arrives later through the weather LiveData
            // observed in startObserve.
            getData(isLoad)
        }
    }

    override fun onPause() {
        super.onPause()
        // A dialog still showing when the page pauses is dismissed here; the observer also
        // dismisses it when a result arrives.
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    private fun getData(isLoad: Boolean? = false) {
        // The dialog appears only for a refresh and only when setUserVisibleHint last reported
        // visible. isVisibleToUser starts false, so without that callback no dialog is shown.
        if (isLoad!!) {//如果是刷新
            if (isVisibleToUser) {//可见时才显示加载框
                // A new dialog is created on each qualifying refresh and replaces the stored
                // reference.
                loadingDialog = LoadingDialog(requireActivity())
                loadingDialog!!.show()
            }
        }
        // Form-encoded header; district is sent under the key "area".
        val header: MutableMap<String, Any> = LinkedHashMap()
        header["Content-Type"] = "application/x-www-form-urlencoded"
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["province"] = province
        params["city"] = city
        params["area"] = district
        // Only the request is started here; the view model posts the outcome to weather, where
        // startObserve binds it.
        mViewModel.getWeatherInfo(header, params)
    }

    /**
     * Only source of isVisibleToUser, which decides whether a refresh shows the loading dialog.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
    }

    override fun startObserve() {
        // Guard so repeated startObserve calls never add a second observer, which would bind every
        // result twice. The observer is tied to the fragment's lifecycle, not the view's.
        if (isSetObserver) {
            return
        }
        isSetObserver = true
        // The weather LiveData delivers null, an Exception or a MojiResponse. Any other type only
        // dismisses the dialog. Anything thrown while binding lands in the catch below and shows
        // the same out-of-service placeholder as a failed request. That includes a !! on a missing
        // field, a non-numeric string passed to toInt, or a short forecast list.
        mViewModel.weather.observe(this, Observer {
            try {
                // Dismissed first, so every outcome closes the dialog, including null and a value
                // of an unknown type.
                loadingDialog?.dismiss()
                when (it) {
                    // A null value changes nothing on screen.
                    null -> {

                    }

                    is Exception -> {//出错时提示该地区不在服务范围内
                        // Same placeholder as the catch below, with the retry button hidden.
                        requireView().findViewById<SmartRefreshLayout>(R.id.qgilsc_dkvwnjn_oaburm).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.ofeki_bmvdu_irjtx).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.sioy_ccrxjec)
                            .setImageResource(R.mipmap.vwaarup_nmmyoy_qooqsau)
                        requireView().findViewById<TextView>(R.id.qarem_zojhcl)
                            .text = "抱歉，该地区不在服务范围内，请重新选择地区"
                        requireView().findViewById<TextView>(R.id.gzuop_madwvlr)
                          .visibility = View.GONE
                    }

                    is MojiResponse -> {
                        // A good response brings back the content area, even after an earlier
                        // placeholder.
                        requireView().findViewById<SmartRefreshLayout>(R.id.qgilsc_dkvwnjn_oaburm).visibility = View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.ofeki_bmvdu_irjtx).visibility = View.GONE

                        // Only the default city refreshes the notification and desktop weather.
                        // The label prefers district, then city, then province. Example: empty
                        // district and city "A" give "A".
                        if (addressManagerBean != null) {
                            // This block runs before the provider check and before the mojiData
                            // null check, so it also runs for a response that binds nothing.
                            if (addressManagerBean!!.isDefault) {
                                // The application context is cast to Application for the
                                // notification helper.
                                val context = MainApplication.CONTEXT as Application
                                val cityString: String? = if (!TextUtils.isEmpty(addressManagerBean!!.district)) {
                                    addressManagerBean!!.district
                                } else if (!TextUtils.isEmpty(addressManagerBean!!.city)) {
                                    addressManagerBean!!.city
                                } else {
                                    addressManagerBean!!.province
                                }
                                // Desktop weather receives the whole response, the chosen label
                                // and the bean's isLocation flag.
                                WeatherUtils.setDesktopWeather(it, cityString, addressManagerBean!!.isLocation)
                                //展示通知
                                NotificationHelper.showNotification(context)
                            }
                        }

                        // Only "moji" binds anything. "hf" and any other provider keep the
                        // previous values and still reach isrefresh = true.
                        when (it.weatherProvider) {
                            "moji" -> {//使用墨迹API请求进来的数据
                                // return@Observer leaves only this lambda: the content area is
                                // already visible, isrefresh stays unchanged, and earlier values
                                // remain on screen.
                                if(it.mojiData == null) return@Observer
                                // Runs before any field is read, so it happens even if binding
                                // throws later.
                                PushManager.getInstance().setWeatherApi(1)
                                // Stored before binding, so mojiAQI and the tips fallback for
                                // getTs come from this response.
                                mojiData = it.mojiData
                                mojiAQI = mojiData?.aqi
                                // The condition icon is a numeric string, e.g. "7" becomes 7.
                                // WeatherUtils maps it to both the small and the big drawable.
                                val weatherIcon = WeatherUtils.getMojiWeatherIcon(it.mojiData!!.condition!!.icon!!.toInt())
                                requireView().findViewById<ImageView>(R.id.hkgdwuh_sdilvlh)
                                    .setImageResource(WeatherUtils.getMojiWeatherBigIcon(it.mojiData!!.condition!!.icon!!.toInt()))
                                requireView().findViewById<ImageView>(R.id.geccqu_snnuh).setImageResource(weatherIcon)
                                // The same temperature goes into two views; "25" shows as "25°".
                                requireView().findViewById<TextView>(R.id.mtwnkix_wrlupx).text =
                                    it.mojiData!!.condition!!.temp + "°"
                                requireView().findViewById<TextView>(R.id.wxvy_aqkxry).text =
                                    it.mojiData!!.condition!!.temp + "°"
                                // Condition "A" and tips "B" show as "A | B".
                                requireView().findViewById<TextView>(R.id.dodw_qoxmkb).text =
                                    it.mojiData!!.condition!!.condition + " | " + it.mojiData!!.condition!!.tips
                                // Wind level "3" shows as "3级". Humidity and pressure below get
                                // "%" and "hPa" appended the same way.
                                requireView().findViewById<TextView>(R.id.uwzrcr_noip_idxaied).text =
                                    it.mojiData!!.condition!!.windLevel + "级"
                                requireView().findViewById<TextView>(R.id.tdplm_dizns_nhofav).text =
                                    it.mojiData!!.condition!!.windDir.toString()
                                requireView().findViewById<TextView>(R.id.wnuz_rzzcida).text =
                                    it.mojiData!!.condition!!.humidity + "%"
                                requireView().findViewById<TextView>(R.id.oqhknsw_isle).text =
                                    it.mojiData!!.condition!!.pressure + "hPa"
                                //设置近三天天气
                                if (it.mojiData!!.forecast.isNullOrEmpty().not()) {
                                    // Entry 0 is skipped here. Entries 1, 2 and 3 fill the today,
                                    // tomorrow and third-day rows, so the list needs at least four
                                    // entries.
                                    getTodayWeather(it.mojiData!!.forecast!![1].conditionDay)
                                    getTomorrowWeather(it.mojiData!!.forecast!![2].conditionDay)
                                    getThreeWeather(it.mojiData!!.forecast!![3].conditionDay)
                                    getTodayWeatherIcon(
                                        WeatherUtils.getMojiWeatherIcon(
                                            it.mojiData!!.forecast!![1].conditionIdDay!!.toInt()
                                        )
                                    )
                                    getTomorrowWeatherIcon(
                                        WeatherUtils.getMojiWeatherIcon(
                                            it.mojiData!!.forecast!![2].conditionIdDay!!.toInt()
                                        )
                                    )
                                    getThreeWeatherIcon(
                                        WeatherUtils.getMojiWeatherIcon(
                                            it.mojiData!!.forecast!![3].conditionIdDay!!.toInt()
                                        )
                                    )
                                    //设置温度范围
                                    getTodayTem("${min(it.mojiData!!.forecast!![1].tempNight!!.toInt(), it.mojiData!!.forecast!![1].tempDay!!.toInt())}°/${max(it.mojiData!!.forecast!![1].tempNight!!.toInt(), it.mojiData!!.forecast!![1].tempDay!!.toInt())}°")
                                    // Each range puts the lower of night and day temperature
                                    // first: night 20 and day 12 give "12°/20°".
                                    getTomorrowTem("${min(it.mojiData!!.forecast!![2].tempNight!!.toInt(), it.mojiData!!.forecast!![2].tempDay!!.toInt())}°/${max(it.mojiData!!.forecast!![2].tempNight!!.toInt(), it.mojiData!!.forecast!![2].tempDay!!.toInt())}°")
                                    getThreeTem("${min(it.mojiData!!.forecast!![3].tempNight!!.toInt(), it.mojiData!!.forecast!![3].tempDay!!.toInt())}°/${max(it.mojiData!!.forecast!![3].tempNight!!.toInt(), it.mojiData!!.forecast!![3].tempDay!!.toInt())}°")
                                    //设置空气质量
                                    if (it.mojiData!!.aqiForecast.isNullOrEmpty().not() && it.mojiData!!.aqiForecast!!.size >= 5) {
                                        // Five aqiForecast entries are required, but only entries
                                        // 1 to 3 are read; with fewer, the three air chips keep
                                        // what they showed before. Each chip shows the quality
                                        // word plus the value, and its color comes from the
                                        // quality text of the same value.
                                        getTodayAir(
                                            it.mojiData!!.aqiForecast!![1].value.toString(),
                                            WeatherUtils.getAirQualityText(it.mojiData!!.aqiForecast!![1].value, 1),
                                            getAqiIndexColor(
                                                WeatherUtils.getAirQualityText(
                                                    it.mojiData!!.aqiForecast!![1].value
                                                )
                                            )
                                        )
                                        getTomorrowAir(
                                            it.mojiData!!.aqiForecast!![2].value.toString(),
                                            WeatherUtils.getAirQualityText(it.mojiData!!.aqiForecast!![2].value, 1),
                                            getAqiIndexColor(
                                                WeatherUtils.getAirQualityText(
                                                    it.mojiData!!.aqiForecast!![2].value
                                                )
                                            )
                                        )
                                        getThreeAir(
                                            it.mojiData!!.aqiForecast!![3].value.toString(),
                                            WeatherUtils.getAirQualityText(it.mojiData!!.aqiForecast!![3].value, 1),
                                            getAqiIndexColor(
                                                WeatherUtils.getAirQualityText(
                                                    it.mojiData!!.aqiForecast!![3].value
                                                )
                                            )
                                        )
                                    }
                                    // The third-day label shows the weekday of entry 3's
                                    // predictDate.
                                    requireView().findViewById<TextView>(R.id.hmqycj_uogrhrr_didan)
                                        .text = DateUtils.getWeek(it.mojiData!!.forecast!![3].predictDate)
                                }

                                //更新城市天气
                                if (it.mojiData!!.forecast.isNullOrEmpty().not()) {
                                    val icon = it.mojiData!!.condition!!.icon!!.toInt()
                                    // City-list range format. Example: night 12, day 20 gives
                                    // "12~20°". updateCityWeather saves it together with the
                                    // current icon.
                                    val weatherRange =
                                        "${min(it.mojiData!!.forecast!![1].tempNight!!.toInt(), it.mojiData!!.forecast!![1].tempDay!!.toInt())}~" + "${
                                            max(
                                                it.mojiData!!.forecast!![1].tempNight!!.toInt(),
                                                it.mojiData!!.forecast!![1].tempDay!!.toInt()
                                            )
                                        }°"
                                    // Type 2 is written into the city bean, not into this
                                    // fragment's type field.
                                    updateCityWeather(2, icon, weatherRange)
                                    val days = it.mojiData!!.aqiForecast?.size ?: 0
                                    //设置15日天气
                                    weather15Day = mutableListOf()
                                    // The 15-day list built below starts from entry 0, unlike the
                                    // three-day rows above.
                                    requireView().findViewById<AppCompatTextView>(R.id.prtuu_wctg_krbc)
                                        .text = "15日预报"
                                    for (bean in it.mojiData!!.forecast!!) {
                                        // Each forecast entry becomes one day item with day and
                                        // night text, temperatures, day wind and day and night
                                        // icon codes.
                                        val item = DailyWeatherItem()
                                        item.time = bean.predictDate
                                        item.weekDay = DateUtils.getWeek(bean.predictDate)
                                        item.weatherText1 = bean.conditionDay
                                        item.weatherText2 = bean.conditionNight
                                        // An empty or null string becomes 0 instead of throwing; a
                                        // non-numeric one still throws.
                                        item.tempDay = if (TextUtils.isEmpty(bean.tempDay)) 0 else bean.tempDay!!.toInt()
                                        item.tempNight =
                                            if (TextUtils.isEmpty(bean.tempNight)) 0 else bean.tempNight!!.toInt()
                                        item.windLevel = bean.windLevelDay
                                        item.windDirection = bean.windDirDay
                                        item.iconDay =
                                            if (TextUtils.isEmpty(bean.conditionIdDay)) 0 else bean.conditionIdDay!!.toInt()
                                        item.iconNight =
                                            if (TextUtils.isEmpty(bean.conditionIdNight)) 0 else bean.conditionIdNight!!.toInt()
                                        // Type 2 is set on every day item here and on every hourly
                                        // item below.
                                        item.type = 2
                                        weather15Day!!.add(item)
                                    }
                                    weather15DayList = mutableListOf()
                                    //天气最多展示15天
                                    for (data in weather15Day!!) {
                                        // Copies at most 15 days and stops as soon as 15 are held.
                                        // Example: 16 forecast entries show 15, and initIndicator
                                        // then makes 3 dots.
                                        if ((weather15DayList!!.size < 15) && weather15DayList!!.add(data)) {
                                            continue
                                        } else {
                                            break
                                        }
                                    }
                                    // setNewInstance replaces the adapter's data with the capped
                                    // list.
                                    weather15dayAdapter!!.setNewInstance(weather15DayList)
                                    /*设置指标*/
                                    initIndicator()
                                }
                                if(TextUtils.isEmpty(mojiAQI?.value).not()){
                                }
                                // The first alert's content is preferred; without alerts, the
                                // current conditions' tips are used.
                                if (it.mojiData!!.alert.isNullOrEmpty().not()) {
                                    getTs(it.mojiData!!.alert!![0].content)
                                } else {
                                    //气象台摘要
                                    getTs(mojiData?.condition?.tips)
                                }
                                if (it.mojiData!!.hourly.isNullOrEmpty().not()) {
                                    // Recreated for each response, so hours from an older response
                                    // never mix in.
                                    weather24h = mutableListOf()
                                    for (bean in it.mojiData!!.hourly!!) {
                                        val item = HourWeatherBean()
                                        item.time = bean.hour
                                        // Decimals are kept here and truncated later in
                                        // get24HourWeather; an empty value becomes 0.0.
                                        item.tem = if (TextUtils.isEmpty(bean.temp)) 0.0 else bean.temp!!.toDouble()
                                        item.weather = bean.condition
                                        item.windLevel = bean.windlevel
                                        item.windDirection = WeatherUtils.getWindDir(bean.windDir!!)
                                        // Each hour's icon follows day or night by comparing that
                                        // hour's updatetime with today's sunrise and sunset. An
                                        // empty icon field becomes 0. A null windDir throws.
                                        item.weatherIcon =
                                            if (WeatherUtils.isDay(
                                                    it.mojiData!!.condition!!.sunRise,
                                                    it.mojiData!!.condition!!.sunSet,
                                                    bean.updatetime,
                                                    "yyyy-MM-dd HH:mm:ss"
                                                )
                                            ) if (TextUtils.isEmpty(bean.iconDay)) 0 else bean.iconDay!!.toInt() else if (TextUtils.isEmpty(
                                                    bean.iconNight
                                                )
                                            ) 0 else bean.iconNight!!.toInt()
                                        item.type = 2
                                        weather24h!!.add(item)
                                    }
                                    get24HourWeather()
                                }
                                //设置生活指数
                                if (it.mojiData!!.liveIndex.isNullOrEmpty().not()) {
                                    // liveIndexData is recreated for every non-empty group, and
                                    // getLiveIndex runs per group, so only the last non-empty
                                    // group stays on screen. Codes 32 and 18 get fixed labels; the
                                    // other listed codes take their name from the data, and
                                    // unlisted codes are dropped.
                                    for ((key, value) in it.mojiData!!.liveIndex!!) {
                                        if (value.isNullOrEmpty().not()) {
                                            liveIndexData = mutableListOf()
                                            for (data in value) {
                                                when (data.code) {
                                                    20 -> {
                                                        addMojiData(
                                                            data, R.mipmap.byri_wmyg_afcj
                                                        )
                                                    }

                                                    5 -> {
                                                        addMojiData(
                                                            data, R.mipmap.kaeu_cjvxen
                                                        )
                                                    }

                                                    21 -> {
                                                        addMojiData(
                                                            data, R.mipmap.mecdapc_oiwsa
                                                        )
                                                    }

                                                    12 -> {
                                                        addMojiData(
                                                            data, R.mipmap.vdyixm_zxbi_ecflds
                                                        )
                                                    }

                                                    32 -> {
                                                        // liveIndexData was assigned a new list for this
                                                        // group just above, so this add takes place.
                                                        liveIndexData?.add(
                                                            LiveIndex(
                                                                "过敏指数",
                                                                data.status,
                                                                R.mipmap.msqvew_raxo_idkekef,
                                                                data.desc
                                                            )
                                                        )
                                                    }

                                                    14 -> {
                                                        addMojiData(
                                                            data,
                                                            R.mipmap.prcvssl_haeu
                                                        )
                                                    }

                                                    18 -> {
                                                        liveIndexData?.add(
                                                            LiveIndex(
                                                                "空气污染指数",
                                                                data.status,
                                                                R.mipmap.xcygfsb_osng,
                                                                data.desc
                                                            )
                                                        )
                                                    }

                                                    26 -> {

                                                        addMojiData(
                                                            data,
                                                            R.mipmap.uixiuz_vwuxl
                                                        )
                                                    }

                                                    else -> {}
                                                }
                                            }
                                            getLiveIndex()
                                        }
                                    }
                                }
                                //设置空气质量
                                toAorLis(it.mojiData!!.aqi)
                                to5dayLis(it.mojiData!!.aqiForecast)
                                // The cast requires forecast to be non-null here; a null list
                                // throws into the catch.
                                load15DayTemp(it.mojiData!!.forecast as MutableList<MojiForecast>)
                                // The calendar row is dated by the current conditions' update
                                // time, not by the device clock.
                                loadCalendar(it.mojiData!!.condition!!.updatetime)
                            }
                            "hf" -> {

                            }
                        }
                        // Set only after a result has been bound without an early return.
                        isrefresh = true
                    }
                }

            } catch (e: Exception) {
                loadingDialog?.dismiss()
                // Same placeholder as the Exception branch, with the refresh layout hidden along
                // with it.
                requireView().findViewById<SmartRefreshLayout>(R.id.qgilsc_dkvwnjn_oaburm).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.ofeki_bmvdu_irjtx).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.sioy_ccrxjec)
                    .setImageResource(R.mipmap.vwaarup_nmmyoy_qooqsau)
                requireView().findViewById<TextView>(R.id.qarem_zojhcl)
                    .text = "抱歉，该地区不在服务范围内，请重新选择地区"
                requireView().findViewById<TextView>(R.id.gzuop_madwvlr)
                   .visibility = View.GONE
            }
        })
    }

    /**
     * An empty update time hides the calendar row. date holds year, month and day in that order,
     * as both the lunar conversion and the "月/日" text read it.
     */
    private fun loadCalendar(updatetime: String?) {
        if (updatetime.isNullOrEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.ivfcexa_ltajokt).visibility = View.GONE
            return
        }
        // The full timestamp is parsed with the same pattern as the hourly update times.
        val date = DateUtils.getCurrentDate(DateUtils.strToDate(updatetime, "yyyy-MM-dd HH:mm:ss"))
        val lunarDate = LunarUtils.solarToLunar(date[0], date[1], date[2])
        // If the lunar text view is missing, the Gregorian date text below is also left unset.
        if (requireView().findViewById<TextView>(R.id.foqx_biigu) == null) return
        // The lunar text is the first two parts of the conversion joined without a separator.
        requireView().findViewById<TextView>(R.id.foqx_biigu).text = lunarDate[0] + lunarDate[1]
        // Month and day come from date, and the weekday from the raw timestamp string.
        requireView().findViewById<TextView>(R.id.jnwzi_irqdvk).text =
            "${date[1]}月${date[2]}日 ${DateUtils.getWeekDay(updatetime)}"
    }

    //设置降温和下雨
    private fun load15DayTemp(mojiForecastBeans: MutableList<MojiForecast>) {
        // Copied first, so removing the first entry leaves the response's list intact. An empty
        // list makes removeFirst throw into the observer's catch.
        val temps = mojiForecastBeans.toMutableList()
        //去除掉第一个
        temps.removeFirst()
        var tempDown = 0
        var rain = 0
        var lastBean: MojiForecast? = null
        for (bean in temps) {
            if (lastBean != null) {
                // Counts day-over-day drops of at least 3 degrees in daytime temperature: 20 then
                // 16 counts, 20 then 18 does not. The first remaining entry has no predecessor and
                // is never counted as a drop.
                if (lastBean.tempDay!!.toInt() - bean.tempDay!!.toInt() >= 3) {
                    tempDown++
                }
            }
            // A day counts as rainy when its day condition contains 雨.
            if (bean.conditionDay!!.contains("雨")) {
                rain++
            }
            lastBean = bean
        }
        // Both counts cover forecast entries from index 1 onward.
        requireView().findViewById<TextView>(R.id.izxkg_xkyzgc).text = "${tempDown}天降温"
        requireView().findViewById<TextView>(R.id.furref_voobg).text = "${rain}天有雨"
    }

    /**
     * 设置空气质量
     */
    private fun toAorLis(mojiAqi: AqiInfo?) {
        // Rebuilds the six pollutant rows in a fixed order. A null info object or empty value
        // gives 0, and decimals are truncated. Example: "35.7" becomes 35.
        mData.clear()
        val pm25 = if (TextUtils.isEmpty(mojiAqi?.pm25C)) 0 else mojiAqi?.pm25C?.toDouble()?.toInt()
        // This !! cannot fail, because an empty or null value takes the 0 branch. A non-numeric
        // string throws NumberFormatException into the observer's catch.
        mData.add(AirQualityItem("PM2.5", "细颗粒物", pm25!!, WeatherUtils.getPM2_5Status(pm25)))
        val pm10 = if (TextUtils.isEmpty(mojiAqi?.pm10C)) 0 else mojiAqi?.pm10C?.toDouble()?.toInt()
        mData.add(AirQualityItem("PM10", "粗颗粒物", pm10!!, WeatherUtils.getPM10Status(pm10)))
        val so2 = if (TextUtils.isEmpty(mojiAqi?.so2C)) 0 else mojiAqi?.so2C?.toDouble()?.toInt()
        mData.add(AirQualityItem("SO2", "二氧化硫", so2!!, WeatherUtils.getSo2Status(so2)))
        val no2 = if (TextUtils.isEmpty(mojiAqi?.no2C)) 0 else mojiAqi?.no2C?.toDouble()?.toInt()
        mData.add(AirQualityItem("NO2", "二氧化氮", no2!!, WeatherUtils.getNo2Status(no2)))
        val o3 = if (TextUtils.isEmpty(mojiAqi?.o3C)) 0 else mojiAqi?.o3C?.toDouble()?.toInt()
        mData.add(AirQualityItem("O3", "臭氧", o3!!, WeatherUtils.getO3Status(o3)))
        val co = if (TextUtils.isEmpty(mojiAqi?.coC)) 0 else mojiAqi?.coC?.toDouble()?.toInt()
        mData.add(AirQualityItem("CO", "一氧化碳", co!!, WeatherUtils.getCOStatus(co)))

    }

    /**
     * Each of these setters writes one view. The observer passes forecast entries 1, 2 and 3 to
     * the today, tomorrow and third-day versions.
     */
    private fun getTodayWeatherIcon(hfWeatherIcon: Int) {
        requireView().findViewById<ImageView>(R.id.awpsr_dwqbg_iccizde).setImageResource(hfWeatherIcon)
    }


    private fun getTomorrowWeatherIcon(hfWeatherIcon: Int) {
        requireView().findViewById<ImageView>(R.id.jzinzpz_nuve).setImageResource(hfWeatherIcon)
    }

    private fun getThreeWeatherIcon(hfWeatherIcon: Int) {
        requireView().findViewById<ImageView>(R.id.dxuc_cxejbez_kfyuae).setImageResource(hfWeatherIcon)
    }

    private fun getTodayWeather(conditionDay: String?) {
        requireView().findViewById<TextView>(R.id.pmmtxxp_udglpcr).text = conditionDay
    }

    private fun getTomorrowWeather(conditionDay: String?) {
        requireView().findViewById<TextView>(R.id.sqqham_rbrzj).text = conditionDay
    }

    private fun getThreeWeather(conditionDay: String?) {
        requireView().findViewById<TextView>(R.id.xulrvd_kfyhtam_qbiesql).text = conditionDay
    }

    private fun getTodayTem(tem: String) {
        requireView().findViewById<TextView>(R.id.unoutx_aefo).text = tem
    }

    private fun getTomorrowTem(tem: String) {
        requireView().findViewById<TextView>(R.id.impholc_cdxn).text = tem
    }

    private fun getThreeTem(tem: String) {
        requireView().findViewById<TextView>(R.id.wyha_scsz).text = tem
    }

    /**
     * The layout background must be a GradientDrawable, or this cast throws into the observer's
     * catch.
     */
    private fun getTodayAir(airValue: String, airQualityText: String, aqiIndexColor: Int) {
        // Shows the quality word, a space, then the value: quality "A" and value "40" give "A 40".
        requireView().findViewById<TextView>(R.id.dcti_mxzup).text = airQualityText + " " + airValue
        (requireView().findViewById<LinearLayout>(R.id.gnlkj_ossdi_jxoacsx).background as GradientDrawable).setColor(
            aqiIndexColor
        )
    }

    private fun getTomorrowAir(airValue: String, airQualityText: String, aqiIndexColor: Int) {
        requireView().findViewById<TextView>(R.id.wpysgoc_htdhp_zcxhcr).text = airQualityText + " " + airValue
        (requireView().findViewById<LinearLayout>(R.id.jhwnirz_wiopysa_gufi).background as GradientDrawable).setColor(
            aqiIndexColor
        )
    }

    private fun getThreeAir(airValue: String, airQualityText: String, aqiIndexColor: Int) {
        requireView().findViewById<TextView>(R.id.rcfhm_xijruw_qzcy).text = airQualityText + " " + airValue
        (requireView().findViewById<LinearLayout>(R.id.eaap_bxet_eqnkkp).background as GradientDrawable).setColor(
            aqiIndexColor
        )
    }

    /**
     * Four-column grid. A fresh adapter is attached on every call, replacing the previous list.
     */
    private fun getLiveIndex() {
        // The layout manager is also replaced on each call, along with the adapter.
        requireView().findViewById<RecyclerView>(R.id.kvqb_ydraft).layoutManager =
            GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        val liveIndexAdapter = LiveIndexAdapter()
        requireView().findViewById<RecyclerView>(R.id.kvqb_ydraft).adapter = liveIndexAdapter
        liveIndexAdapter.setNewInstance(liveIndexData)
        // Life-index clicks go to LiveIndexItemClickListener, which receives this fragment.
        liveIndexAdapter.setOnItemClickListener(LiveIndexItemClickListener(this))
    }

    /**
     * Keeps an entry only when the date part of its offset timestamp equals today's local date.
     */
    private fun addData(it: HfLiveBean, typeIcon: Int) {
        val date = DateUtils.strToDate(it.localDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX")
        val createTime: String = DateUtils.dateToStr(date, "yyyy-MM-dd")
        val today: String = DateUtils.dateToStr(Date(), "yyyy-MM-dd")
        if (today == createTime) {
            //今日数据
            liveIndexData?.add(
                LiveIndex(
                    it.name, it.category, typeIcon, it.text
                )
            )
        }
    }

    /**
     * Appends one index row. Does nothing while liveIndexData is null.
     */
    private fun addMojiData(it: MojiLiveIndexBean, typeIcon: Int) {
        liveIndexData?.add(
            LiveIndex(
                it.name, it.status, typeIcon, it.desc
            )
        )
    }

    private fun getTem(weatherTem: String?) {
    }

    private fun getTs(weatherText: String?) {
    }

    /**
     * Hourly temperatures are truncated to whole degrees, e.g. 23.8 becomes 23. A wind level that
     * is null or not an integer string throws.
     */
    private fun get24HourWeather() {
        val hourItems = mutableListOf<HourItemBean>()
        for (data in weather24h!!) {
            val item = HourItemBean()
            item.weather = data.weather
            // The stored code was chosen by day or night in the observer and is turned into a
            // drawable only here.
            item.icon = WeatherUtils.getMojiWeatherIcon(data.weatherIcon)
            item.temperature = data.tem.toInt()
            item.tempStamp = data.time
            item.windLevel = data.windLevel!!.toInt()
            hourItems.add(item)
        }
        // The hour view is linked to the items view before the items are set.
        requireView().findViewById<TodayHourView>(R.id.weqqt_muwm)
            .setToday24HourView(requireView().findViewById<HourItemsView>(R.id.vdlz_yulrsne))
        requireView().findViewById<HourItemsView>(R.id.vdlz_yulrsne)
            .setHourItems(hourItems)
    }

    private fun getWeatherText(weatherText: String?) {
    }

    private fun getWeatherMessageTime(weatherMessageTime: String?) {
    }

    /**
     * The type parameter shadows the field of the same name; only the city bean is changed, and it
     * is then saved through CityManager.
     */
    private fun updateCityWeather(type: Int, weatherIcon: Int, tem: String) {
        // While the city is null, every write here and the save are skipped.
        addressManagerBean?.type = type
        addressManagerBean?.iconId = weatherIcon
        addressManagerBean?.weatherRange = tem
        addressManagerBean?.apply { CityManager.updateCityBean(this, false) }

    }

    private fun sunRise(sunrise: String?) {
    }

    private fun sunSet(sunset: String?) {
    }

    private fun showOrHide() {
    }

    private fun to5dayLis(forecast: List<AqiForecastBean>?) {
    }

    /**
     * Runs on the main thread. "up" acts only when the event's code matches this page's cityId. It
     * needs a city and a parent of type WeatherHomeFragment; otherwise it throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityEvent) {
        when (event.action) {
            "visibility_gone" -> {
                showOrHide()
            }
            "visibility_visible" -> {
                showOrHide()
            }
            "up" -> {
                //判断是自己时执行
                val parentFragment = (parentFragment as WeatherHomeFragment)
                if (event.code == addressManagerBean!!.cityId) {
                    parentFragment.setTrans()
                    // Posted so the scroll runs after pending layout work on the tab view.
                    requireView().findViewById<ScrollTabView>(R.id.ljqmh_keuvhl_dknafx).post(Runnable {
                        kotlin.run {
                            requireView().findViewById<ScrollTabView>(R.id.ljqmh_keuvhl_dknafx).smoothScrollTo(0, 0)
                        }
                    })
                }

            }
            "top" -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also dismissed here, for a dialog still referenced when the fragment itself is
        // destroyed.
        loadingDialog?.dismiss()
    }

    /**
     * Unregistering here pairs with the registration in initView. Events then never reach an
     * instance whose view is gone, where requireView would throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //取消EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Builds one dot per page of five days and clears the old dots first. Example: 15 days give 3
     * dots, 12 give 3, 0 give none. The first dot starts selected.
     */
    private fun initIndicator() {
        isShowInter = true
        requireView().findViewById<LinearLayout>(R.id.nvuux_bxqubos_mbhk).removeAllViews()
        mIndicators.clear()
        // Removing before adding keeps a single copy of the same listener across repeated calls.
        requireView().findViewById<RecyclerView>(R.id.vnbalb_bxyoq).removeOnScrollListener(indicatorScrollListener)
        requireView().findViewById<RecyclerView>(R.id.vnbalb_bxyoq).addOnScrollListener(indicatorScrollListener)
        // After the first call, isShowInter is true only while the listeners are being reset.
        isShowInter = false
        //判断形成需要几张图片
        val imageCount =
            (weather15DayList!!.size / 5) + if ((weather15DayList!!.size % 5 != 0)) 1 else 0
        // Ceiling division by 5, giving one dot per snap page of the helper.
        for (i in 0 until imageCount) {
            val imageView = ImageView(requireContext())
            // Padding is given in pixels, not dp.
            imageView.setPadding(6, 0, 6, 0)
            if (i == 0) {
                imageView.setImageResource(mIndicatorRes[1]) // 默认选中第一页
            } else {
                imageView.setImageResource(mIndicatorRes[0])
            }
            mIndicators.add(imageView)
            requireView().findViewById<LinearLayout>(R.id.nvuux_bxqubos_mbhk).addView(imageView) // 添加图片
        }
    }

    /**
     * Index 0 is the normal dot, index 1 the selected dot.
     */
    val mIndicators = ArrayList<ImageView>()
    /**
     * initIndicator gives the first dot entry 1 and every other dot entry 0.
     */
    val mIndicatorRes = intArrayOf(
        R.drawable.ldslfbu_vcmajlc,  // 普通状态图片
        R.drawable.ahpsc_dxsj
    ) // 选中状态图片

    /**
     * Starts true at construction; initIndicator sets it true while it swaps the scroll listeners
     * and false afterward.
     */
    var isShowInter = true
    /**
     * One instance for the fragment's life, so removeOnScrollListener in initIndicator finds the
     * copy that was added earlier.
     */
    private val indicatorScrollListener = IndicatorScrollListener(this)

}
