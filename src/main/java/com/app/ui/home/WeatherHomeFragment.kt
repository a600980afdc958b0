/*
 * Shows one swipeable weather page per city in CityManager.selectCitys, with a toolbar title, a
 * page indicator and ad slots. The fragment keeps its own copy of that list in citys. Every
 * refresh path re-reads the list, notifies the adapter and resets the title and indicator through
 * setTV and setIndicatorVisibility: a location result, the city_select and city_select_change
 * events, and becoming visible after a city_location event. initView must run first, because it
 * registers with EventBus, builds the adapter and starts location, and onDestroy undoes the first
 * and last of these.
 */
package com.app.ui.home

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.dmjfjf.cnckdkd.CityManager
import com.dmjfjf.cnckdkd.ClickUtils
import com.dmjfjf.cnckdkd.LocationHelper
import com.common.utils.StatusBarHelper
import com.gm.weather.stargaze.R
import com.gmsjw.ahdjej.MainApplication
import com.mxjkd.eokfke.loadInter
import com.mxjkd.eokfke.loadNative
import com.belvafen.cncjfkkd.ScrollViewPager
import com.ui.page.city.CityManageActivity
import com.quarovia.cnckdke.bbsde.BaseFragment
import com.app.weather.web.WebHelper
import com.data.bean.CityEvent
import com.wdghs.ebsnnd.CityInfo

import java.util.ArrayList
import java.util.Observer

import me.relex.circleindicator.CircleIndicator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeatherHomeFragment : BaseFragment() {

    /**
     * Null until initView fills it, and nearly every method dereferences it with !!, so none of
     * them may run before initView.
     */
    private var citys: List<CityInfo?>? = null

    private lateinit var viewpagerAdapter: MyViewPagerAdapter

    /**
     * Index of the last page the user selected; only onPageSelected changes it, and toCityManager
     * reads it.
     */
    private var mPosition = 0

    /**
     * Held in a field so onDestroy can remove the same observer instance it registered.
     */
    private var locationObserver: Observer? = null

    /**
     * Written only by hidden(): true while the toolbar is hidden and paging is locked.
     */
    var isTop = false

    /**
     * The resource colour with its alpha byte cleared, so change() can OR in its own alpha;
     * 0xFF3366CC becomes 0x003366CC.
     */
    var color: Int = ContextCompat.getColor(
        MainApplication.CONTEXT.applicationContext,
        R.color.acyc_plmfq
    ) and 0x00FFFFFF

    override fun setLayoutResId(): Int {
        return R.layout.gaeax_tqcmif_osxy
    }

    /**
     * Order matters: citys must be loaded before the adapter is attached, because getCount reads
     * it as soon as the pager asks.
     */
    override fun initView() {
        EventBus.getDefault().register(this)

        citys = CityManager.selectCitys
        StatusBarHelper.setPaddingSmart(
            requireActivity(), requireView().findViewById(R.id.ekudvj_ynmxvv)
        )

        // childFragmentManager nests each city page inside this fragment rather than in the
        // activity.
        viewpagerAdapter = MyViewPagerAdapter(childFragmentManager)

        this.requireView().findViewById<ScrollViewPager>(R.id.qwlqr_mffi_nbwbebd)
            .setAdapter(viewpagerAdapter)
        requireView().findViewById<CircleIndicator>(R.id.unvvjsg_nfgsub_vvngk)
            .setViewPager(requireView().findViewById(R.id.qwlqr_mffi_nbwbebd))

        requireView().findViewById<Toolbar>(R.id.ekudvj_ynmxvv).visibility = View.VISIBLE
        setIndicatorVisibility()
        // With no cities the add-city layout is shown and location is never requested; otherwise
        // the title is filled from the first city and a location lookup starts.
        if (citys!!.size == 0) {
            requireView().findViewById<RelativeLayout>(R.id.ofeki_bmvdu_irjtx).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.efnfl_bnkuzg).text = "点击添加城市"
            requireView().findViewById<AppCompatTextView>(R.id.efnfl_bnkuzg)
                .setTextColor(resources.getColor(R.color.zjot_tfxbey_wqqlo))
            requireView().findViewById<AppCompatImageView>(R.id.hskbt_hnyeroo_lvbm)
                .setImageResource(R.mipmap.epcf_zmcnfwv)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ofeki_bmvdu_irjtx).visibility = View.GONE
            setTV()
            requireView().findViewById<ScrollViewPager>(R.id.qwlqr_mffi_nbwbebd).offscreenPageLimit =
                1


            requestLocation()


        }

        // Subscribing the indicator to the adapter makes its dot count follow every later
        // notifyDataSetChanged.
        viewpagerAdapter.registerDataSetObserver(
            requireView().findViewById<CircleIndicator>(R.id.unvvjsg_nfgsub_vvngk).dataSetObserver
        )

        requireView().findViewById<ScrollViewPager>(R.id.qwlqr_mffi_nbwbebd)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Records the page for toCityManager, switches the title icon and colour to the
                // has-city style, and sets the title from the selected city.
                override fun onPageSelected(position: Int) {
                    mPosition = position

                    requireView().findViewById<AppCompatImageView>(R.id.hskbt_hnyeroo_lvbm)
                        .setImageResource(R.mipmap.sdfy_pgsu)
                    requireView().findViewById<AppCompatTextView>(R.id.efnfl_bnkuzg)
                        .setTextColor(
                            resources.getColor(R.color.rrwimlm_krxcksg)
                        )

                    // Title fallback: district if non-empty, else city if non-empty, else province
                    // if non-null, else empty; district "" and city "X" gives "X".
                    requireView().findViewById<AppCompatTextView>(R.id.efnfl_bnkuzg).text =
                        if (!TextUtils.isEmpty(citys!![position]!!.district)) citys!![position]!!.district else if (!TextUtils.isEmpty(
                                citys!![position]!!.city
                            )
                        ) citys!![position]!!.city else if (citys!![position]!!.province != null) citys!![position]!!.province else ""


                    // This fragment's own onEvent has no branch for action "up", so only other
                    // subscribers react to this post.
                    EventBus.getDefault()
                        .post(CityEvent(citys!![position]!!.cityId, "up"))

                    // Loads an interstitial with an empty completion callback, so nothing follows
                    // once it finishes.
                    loadInter(requireActivity()) {

                    }

                }

                override fun onPageScrollStateChanged(state: Int) {}
            })

        // The icon and the view below both lead to the city manager through the same double-click
        // guard.
        ClickUtils.doubleClick(
            requireView().findViewById<AppCompatImageView>(R.id.hskbt_hnyeroo_lvbm),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    toCityManager()
                }

            })

        ClickUtils.doubleClick(
            requireView().findViewById<LinearLayout>(R.id.mzsd_tvjw_oiwv),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    toCityManager()
                }

            })

        // Opens the in-app web page only from inside the interstitial callback, so the page waits
        // on loadInter.
        ClickUtils.doubleClick(
            requireView().findViewById<LinearLayout>(R.id.rewx_sqrmge_vrwhay),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        WebHelper.showWeb(
                            requireActivity(),
                            "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                            "备案"
                        )
                    }
                }

            })


        // Requests a native ad into the given container.
        loadNative(
            requireActivity(),
            requireView().findViewById<FrameLayout>(R.id.lawxwbq_qqylug)
        )
    }

    override fun initData() {}

    /**
     * The indicator is shown only for two or more cities; with zero or one there is nothing to
     * page between.
     */
    private fun setIndicatorVisibility() {

        if (citys!!.size > 0) {
            requireView().findViewById<RelativeLayout>(R.id.ofeki_bmvdu_irjtx).visibility =
                View.GONE

        }




        if (citys!!.size == 0 || citys!!.size == 1) {
            requireView().findViewById<CircleIndicator>(R.id.unvvjsg_nfgsub_vvngk).visibility =
                View.GONE
        } else {
            requireView().findViewById<CircleIndicator>(R.id.unvvjsg_nfgsub_vvngk).visibility =
                View.VISIBLE
        }


    }


    /**
     * Registers a location observer on the shared LocationHelper and starts a lookup.
     */
    private fun requestLocation() {


        // Setting the observer replaces any earlier one. Only state 1 results are acted on, and
        // the pager is rebuilt only when updateLocation reports 1. onDestroy removes it again.
        locationObserver = Observer { o, arg ->
            val result = (o as LocationHelper).city

            val state = result.state


            if (state == 1) {


                // Any return value other than 1 leaves the pager untouched.
                val updateCityCode = CityManager.updateLocation(result)

                if (updateCityCode == 1) {
                    citys = ArrayList()
                    citys = CityManager.selectCitys
                    viewpagerAdapter.notifyDataSetChanged()
                    requireView().findViewById<ScrollViewPager>(R.id.qwlqr_mffi_nbwbebd)
                        .offscreenPageLimit = 1
                    // Jumps to page 0, so setTV can title the page from the first city.
                    requireView().findViewById<ScrollViewPager>(R.id.qwlqr_mffi_nbwbebd)
                        .setCurrentItem(0)
                    setTV()

                    setIndicatorVisibility()
                }

            }
        }
        LocationHelper.instance.observer = locationObserver
        LocationHelper.instance.startLocation()
    }

    /**
     * Both steps run in the interstitial's callback. The size check keeps mPosition in range when
     * the list has shrunk since the page was selected; the current city is flagged through
     * updateCityBean before CityManageActivity starts.
     */
    private fun toCityManager() {

        loadInter(requireActivity()) {


            if (citys != null && citys!!.size > mPosition) {
                CityManager.updateCityBean(citys!![mPosition]!!, true)
            }
            startActivity(Intent(activity!!, CityManageActivity::class.java))
        }
    }

    /**
     * Runs on the main thread, so views can be updated directly. Actions other than the three
     * below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityEvent) {
        if (event.action != null) {
            when (event.action) {
                "city_select" -> {
                    // After the refresh, the loop looks for the page whose cityId equals the event
                    // code; with no match, index stays 0 and the pager is not moved.
                    val code = event.code
                    Log.i("HomeFragment", "===$code")
                    citys = ArrayList()
                    citys = CityManager.selectCitys
                    viewpagerAdapter.notifyDataSetChanged()
                    requireView().findViewById<ScrollViewPager>(R.id.qwlqr_mffi_nbwbebd)
                        .offscreenPageLimit = 1

                    var index = 0
                    for (item in citys!!) {

                        if (item!!.cityId.equals(code)) {

                            index = citys!!.indexOf(item)

                            // Switches without animation and sets the toolbar to a fixed
                            // background colour.
                            requireView().findViewById<ScrollViewPager>(R.id.qwlqr_mffi_nbwbebd)
                                .setCurrentItem(index,false)
                            requireView().findViewById<Toolbar>(R.id.ekudvj_ynmxvv)
                                .setBackgroundColor(resources.getColor(R.color.qdaaa_zapmw))

                            Log.i("HomeFragment", "===to" + citys!!.indexOf(item))
                        }


                    }
                    requireView().findViewById<AppCompatImageView>(R.id.hskbt_hnyeroo_lvbm)
                        .setImageResource(R.mipmap.sdfy_pgsu)
                    requireView().findViewById<AppCompatTextView>(R.id.efnfl_bnkuzg)
                        .setTextColor(
                            resources.getColor(R.color.rrwimlm_krxcksg)
                        )

                    // Uses the same district, city, province fallback as onPageSelected, but for
                    // the matched page.
                    requireView().findViewById<AppCompatTextView>(R.id.efnfl_bnkuzg).text =
                        if (!TextUtils.isEmpty(citys!![index]!!.district)) citys!![index]!!.district else if (!TextUtils.isEmpty(
                                citys!![index]!!.city
                            )
                        ) citys!![index]!!.city else if (citys!![index]!!.province != null) citys!![index]!!.province else ""

                    setIndicatorVisibility()
                }

                "city_location" -> {
                    Log.i("HomeFragment", "===city_location")
                    // Only raises a flag; the refresh is deferred to onHiddenChanged, when this
                    // fragment is shown again.
                    locationFlag = true

                }

                "city_select_change" -> {

                    Log.i("HomeFragment", "===city_select_change")
                    // Rebuilds from the stored list and returns to the first page, just like a
                    // successful location update.
                    citys = ArrayList()
                    citys = CityManager.selectCitys
                    viewpagerAdapter.notifyDataSetChanged()
                    requireView().findViewById<ScrollViewPager>(R.id.qwlqr_mffi_nbwbebd)
                        .offscreenPageLimit = 1

                    requireView().findViewById<ScrollViewPager>(R.id.qwlqr_mffi_nbwbebd)
                        .setCurrentItem(0)
                    setTV()
                    setIndicatorVisibility()
                }

            }
        }
    }

    /**
     * Unregisters from EventBus and detaches the location observer, so neither can call back into
     * a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        LocationHelper.instance.deleteObserver(locationObserver)
    }


    // Fades the toolbar background in as the content scrolls towards h
    fun change(h: Int, scrollY: Int) {
        // Alpha scales scroll progress to 0 to 255. With h=200, scrollY=100 gives 100*255/200 =
        // 127, a half-opaque toolbar; scrollY=300 clamps to 200 and gives 255.
        val clampedScrollY = Math.min(h, scrollY)
        val alpha: Int
        alpha = if (clampedScrollY > h) h else clampedScrollY
        requireView().findViewById<Toolbar>(R.id.ekudvj_ynmxvv).setBackgroundColor(
            color or ((alpha * 255 / h) shl 24)
        )
    }


    /**
     * Sets the toolbar to the same fixed colour that city_select applies.
     */
    fun setTrans() {
        requireView().findViewById<Toolbar>(R.id.ekudvj_ynmxvv)
            .setBackgroundColor(resources.getColor(R.color.qdaaa_zapmw))
    }

    inner class MyViewPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        /**
         * Builds a fresh page for the city at position; with POSITION_NONE below, each data change
         * recreates all pages from the current citys.
         */
        override fun getItem(position: Int): Fragment {
            return CityWeatherFragment.getInstance(CityWeatherFragment.TYPE_DEFAULT, citys!![position])
        }

        override fun getCount(): Int {
            // Reads citys live, so the page count changes as soon as the field is reassigned.
            return citys!!.size
        }

        // Forces pages to be recreated whenever the city list changes
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    /**
     * While hide is true, the toolbar is gone and swiping between cities is disabled. isTop records
     * that state for callers.
     */
    fun hidden(hide: Boolean) {
        // Besides hiding the toolbar, this locks swiping through setScroll(false) so the user
        // stays on the current city.
        if (hide) {
            requireView().findViewById<Toolbar>(R.id.ekudvj_ynmxvv).visibility = View.GONE
            isTop = true
            requireView().findViewById<ScrollViewPager>(R.id.qwlqr_mffi_nbwbebd).setScroll(false)
        } else {
            requireView().findViewById<Toolbar>(R.id.ekudvj_ynmxvv).visibility = View.VISIBLE
            requireView().findViewById<ScrollViewPager>(R.id.qwlqr_mffi_nbwbebd).setScroll(true)

            isTop = false
        }


    }

    /**
     * Set by the city_location event and cleared by the first onHiddenChanged that shows the
     * fragment, so one event causes exactly one deferred refresh.
     */
    private var locationFlag = false

    /**
     * Refreshes only when the fragment becomes visible and a city_location event arrived while it
     * was hidden; it resets to page 0 like the other full refreshes.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && locationFlag) {
            locationFlag = false
            citys = ArrayList()
            citys = CityManager.selectCitys
            viewpagerAdapter.notifyDataSetChanged()
            requireView().findViewById<ScrollViewPager>(R.id.qwlqr_mffi_nbwbebd)
                .offscreenPageLimit = 1

            requireView().findViewById<ScrollViewPager>(R.id.qwlqr_mffi_nbwbebd)
                .setCurrentItem(0)
            setTV()
            setIndicatorVisibility()
        }

    }

    /**
     * Titles from the first city, because every caller has just moved the pager to page 0; with an
     * empty list it restores the add-city layout, icon and colour.
     */
    private fun setTV() {
        if (citys!!.size == 0) {
            requireView().findViewById<RelativeLayout>(R.id.ofeki_bmvdu_irjtx).visibility =
                View.VISIBLE

            requireView().findViewById<AppCompatImageView>(R.id.hskbt_hnyeroo_lvbm)
                .setImageResource(R.mipmap.epcf_zmcnfwv)
            requireView().findViewById<AppCompatTextView>(R.id.efnfl_bnkuzg)
                .setTextColor(
                    resources.getColor(R.color.zjot_tfxbey_wqqlo)
                )

            requireView().findViewById<AppCompatTextView>(R.id.efnfl_bnkuzg).text =
                "点击添加城市"
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ofeki_bmvdu_irjtx).visibility =
                View.GONE

            requireView().findViewById<AppCompatImageView>(R.id.hskbt_hnyeroo_lvbm)
                .setImageResource(R.mipmap.sdfy_pgsu)
            requireView().findViewById<AppCompatTextView>(R.id.efnfl_bnkuzg)
                .setTextColor(
                    resources.getColor(R.color.rrwimlm_krxcksg)
                )

            requireView().findViewById<AppCompatTextView>(R.id.efnfl_bnkuzg).text =
                if (!TextUtils.isEmpty(citys!![0]!!.district)) citys!![0]!!.district else if (!TextUtils.isEmpty(
                        citys!![0]!!.city
                    )
                ) citys!![0]!!.city else if (citys!![0]!!.province != null) citys!![0]!!.province else ""

        }
    }
}
