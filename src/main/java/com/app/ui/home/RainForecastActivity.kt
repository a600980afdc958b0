/*
 * Shows a vertical list of rain forecast entries under a label naming the located city. The list
 * is handed over through the companion's rainListOf field: start stores it and launches the
 * activity, and initView reads it when the screen is built, so callers must go through start for
 * the list to be set. Each open also writes two preference flags as true.
 */
package com.app.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarovia.cnckdke.bbsde.BaseActivity
import com.dmjfjf.cnckdkd.CityManager
import com.dmjfjf.cnckdkd.SpUtils
import com.common.utils.StatusBarHelper
import com.wdghs.ebsnnd.CityInfo
import com.wdghs.ebsnnd.wejdkfd.MojiForecast
import com.gm.weather.stargaze.R
import com.ui.adapter.ForecastAdapter

class RainForecastActivity : BaseActivity() {

    private var city:CityInfo? =null

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.waxp_twmxaho))
        StatusBarHelper.darkMode(this, false)
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirstDay15", true)

        findViewById<ImageView>(R.id.vakvvy_byaxa_odgofm).setOnClickListener {
            finish()
        }
        // With no location city the label is hidden; otherwise it shows the most specific
        // non-empty name, e.g. an empty district and a city of Leeds shows Leeds, and all three
        // empty shows an empty string.
        city = CityManager.queryLocationCity()
        if (city != null) {
            findViewById<TextView>(R.id.iwwobet_bjtjpwy).visibility = View.VISIBLE
            findViewById<TextView>(R.id.iwwobet_bjtjpwy).text =
                if (!city!!.district.isNullOrEmpty()) {
                    city!!.district
                } else if (!city!!.city.isNullOrEmpty()){
                    city!!.city
                } else {
                    city!!.province?:""
                }
        } else {
            findViewById<TextView>(R.id.iwwobet_bjtjpwy).visibility = View.GONE
        }

        val forecastAdapter = ForecastAdapter()
        findViewById<RecyclerView>(R.id.lzjs_vjaccqn_ymps).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.lzjs_vjaccqn_ymps).adapter = forecastAdapter

        forecastAdapter.setNewInstance(rainListOf)


    }

    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.gcnurwq_dfgcay
    }


    companion object {
        /**
         * Static field, so it outlives the activity and each start call overwrites it; a screen
         * reads it only once, in initView.
         */
        var rainListOf: MutableList<MojiForecast>? = null

        fun start(activity: FragmentActivity, rainListOf: MutableList<MojiForecast>) {
            this.rainListOf = rainListOf
            val intent = Intent(activity, RainForecastActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
