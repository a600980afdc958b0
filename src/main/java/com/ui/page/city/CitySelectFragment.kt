/*
 * Lets the user drill down from province to city to district in a three-column grid and save the
 * chosen district as a followed city. One adapter is refilled at each level by getProvince,
 * getCityList and getDistrict, which also record the tapped province or city. Which of province
 * and city are set marks the level being shown, and setTitleInfo mirrors that in the header text
 * and back icon. A tap at the district level checks the cap of ten and duplicate codes, inserts a
 * CityInfo through CityManager, restarts MainActivity and posts a CityEvent 100 ms later. The back
 * icon calls backupOneLevel, which clears the deepest selection and reloads the level above.
 */
package com.ui.page.city

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dmjfjf.cnckdkd.CityManager
import com.dmjfjf.cnckdkd.ClickUtils
import com.common.util.DensityUtils
import com.dmjfjf.cnckdkd.ObjectUtils
import com.dmjfjf.cnckdkd.ToastUtils
import com.gm.weather.stargaze.R
import com.belvafen.cncjfkkd.SpaceItemDecoration
import com.quarovia.cnckdke.MainActivity
import com.quarovia.cnckdke.bbsde.BaseFragment
import com.wdghs.ebsnnd.CityEntity
import com.data.bean.CityEvent
import com.wdghs.ebsnnd.CityInfo
import org.greenrobot.eventbus.EventBus

class CitySelectFragment : BaseFragment() {
    var fromType = 0
    private var isClick = false
    /**
     * Province chosen at the first level; null means the province list is showing.
     */
    private var province: CityEntity? = null
    /**
     * City chosen at the second level; it is only set once a province is chosen and is non-null
     * while the district list is showing.
     */
    private var city: CityEntity? = null

    /**
     * Main-thread handler used to delay the CityEvent post after a successful insert.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Time of the last accepted tap, used to drop taps less than 1000 ms apart.
     */
    private var clickTime: Long = 0

    private val adapter by lazy {
        NicknameAdapter(R.layout.rvpwrkh_jklow)
    }

    /**
     * Steps back one level: with a city chosen it clears it and reloads that province's cities,
     * otherwise it clears the province and reloads the province list.
     */
    private fun backupOneLevel() {
        Log.i("LocationUtils", "" + (province!!.name ?: ""))

        if (ObjectUtils.isEmpty(province)) {
            return
        }
        when {
            ObjectUtils.isNotEmpty(city) -> {
                //返回市级别
                city = null
                getCityList(province!!)
            }
            ObjectUtils.isNotEmpty(province) -> {
                //返回省级别
                province = null
                getProvince()
            }
        }
    }


    /**
     * At the province level the header text and back icon are hidden; below it both show, and the
     * text is the province and city names joined by 、, so at the city level it reads like "A、".
     */
    private fun setTitleInfo() {
        if (ObjectUtils.isEmpty(province)) {
            requireView().findViewById<TextView>(R.id.qvnybsq_bzwf_ulbdgu).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.jqslcmy_ulanmr_wyxg).visibility = View.GONE

        } else {
            requireView().findViewById<TextView>(R.id.qvnybsq_bzwf_ulbdgu).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.jqslcmy_ulanmr_wyxg).visibility =
                View.VISIBLE

            val str = (province?.name ?: "") + "、" + (city?.name ?: "")
            requireView().findViewById<TextView>(R.id.qvnybsq_bzwf_ulbdgu).text = str
        }


    }


    override fun initView() {
        requireView().findViewById<TextView>(R.id.qvnybsq_bzwf_ulbdgu).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.jqslcmy_ulanmr_wyxg).visibility = View.GONE
        // Three-column grid with 6 dp spacing between items.
        requireView().findViewById<RecyclerView>(R.id.lzjs_vjaccqn_ymps).layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.lzjs_vjaccqn_ymps).addItemDecoration(
            SpaceItemDecoration(
                DensityUtils.dp2px(6f)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.lzjs_vjaccqn_ymps).adapter = adapter
        // Each tap opens the level below the one shown, picked by which of province and city are
        // still empty.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (isClick) return@setOnItemClickListener
            isClick = true
            // A tap within 1000 ms of the last accepted one is dropped; for example, a second tap
            // 400 ms later returns here.
            if (System.currentTimeMillis() - clickTime < 1000) {
                isClick = false
                return@setOnItemClickListener
            }
            clickTime = System.currentTimeMillis()
            isClick = false
            val cityEntity = adapter.data[position] as CityEntity
            when {
                ObjectUtils.isEmpty(province) -> {
                    getCityList(cityEntity)
                }
                ObjectUtils.isEmpty(city) -> {
                    getDistrict(cityEntity)
                }
                else -> {
                    //入库操作
                    val cityManagerList = CityManager.getSelectCitys()
                    // Ten followed cities is the cap; when the list already holds ten, the tap
                    // stops here with a toast.
                    if (cityManagerList.size == 10) {
                        ToastUtils.showLong("最多只能添加10个城市")
                        return@setOnItemClickListener
                    }
                    var isExict = false
                    // A district whose code matches any followed city's code counts as already
                    // added.
                    for (cityBean in cityManagerList) {
                        if (TextUtils.equals(cityEntity.code, cityBean.code)) {
                            isExict = true
                            break
                        }
                    }
                    if (isExict) {
                        ToastUtils.showLong("当前城市已存在")
                        return@setOnItemClickListener
                    }
                    // The saved record pairs the chosen city's name with the district's code and
                    // stores the province and district names beside it.
                    val model = CityInfo(city!!.name!!, cityEntity.code!!)
                    model.province = province!!.name
                    model.district = cityEntity.name!!
                    val isSuccess = CityManager.insertCity(model)
                    if (isSuccess) {
                        //入库成功
                        mHandler.postDelayed({
                            EventBus.getDefault().post(
                                CityEvent(
                                    model.cityId,
                                    "city_select"
                                )
                            )
                        }, 100L)


                        // NEW_TASK with CLEAR_TOP brings MainActivity to the top and drops any
                        // activities above it; this activity is then finished.
                        val intent = Intent(activity, MainActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                        activity?.finish()
                    } else {
                        ToastUtils.showLong("最多只能添加10个城市")
                    }

                }

            }

        }


        // The back icon runs backupOneLevel through ClickUtils.doubleClick with the argument 1.
        ClickUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.jqslcmy_ulanmr_wyxg),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    //返回一级
                    backupOneLevel()
                }
            }, 1
        )
        // The screen opens at the province level.
        getProvince()
    }

    /**
     * Loads the cities under the tapped province by its code and stores it as province before
     * refreshing the title, so the header shows the new name.
     */
    private fun getCityList(cityEntity: CityEntity) {
        val cityList = CityManager.getCitys(cityEntity.code!!)
        province = cityEntity
        adapter.setNewInstance(cityList)
        setTitleInfo()
    }

    /**
     * Works like getCityList one level down: it stores the tapped city and shows its districts.
     */
    private fun getDistrict(cityEntity: CityEntity) {
        val districtList = CityManager.getDistricts(cityEntity.code!!)
        city = cityEntity
        adapter.setNewInstance(districtList)
        setTitleInfo()
    }

    /**
     * Callers leave province null here, so setTitleInfo hides the header.
     */
    private fun getProvince() {
        val provinceList = CityManager.getProvince()
        adapter.setNewInstance(provinceList)
        setTitleInfo()
    }

    override fun initData() {

    }

    override fun setLayoutResId(): Int {
        return R.layout.rrdcavk_bqhd_fbfrqmj
    }
}
