/*
 * Shows a three-column grid of hot cities from CityManager and saves a tapped one as a followed
 * city. Taps are throttled to one per 2000 ms. Each accepted tap is checked against the cap of ten
 * followed cities and against existing codes before CityManager.insertCity. On success the
 * fragment restarts MainActivity and posts a CityEvent after 100 ms through a main-thread handler,
 * whose pending callbacks are removed in onDestroy. HotCityAdapter shortens long names and marks
 * cities that are already followed as selected.
 */
package com.ui.page.city

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dmjfjf.cnckdkd.CityManager
import com.common.util.DensityUtils
import com.dmjfjf.cnckdkd.StringUtils
import com.dmjfjf.cnckdkd.ToastUtils
import com.gm.weather.stargaze.R
import com.belvafen.cncjfkkd.SpaceItemDecoration
import com.quarovia.cnckdke.MainActivity
import com.quarovia.cnckdke.bbsde.BaseFragment
import com.data.bean.CityEvent
import com.wdghs.ebsnnd.CityInfo
import android.content.Intent
import org.greenrobot.eventbus.EventBus

class HotCityFragment : BaseFragment() {
    var fromType = 0
    /**
     * Delays the CityEvent post; it is cleared in onDestroy.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var isClick = false
    /**
     * Time of the last accepted tap.
     */
    private var clickTime: Long = 0

    private val adapter by lazy {
        HotCityAdapter(R.layout.rvpwrkh_jklow)
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.lzjs_vjaccqn_ymps).layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.lzjs_vjaccqn_ymps).addItemDecoration(
            SpaceItemDecoration(
                DensityUtils.dp2px(8f)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.lzjs_vjaccqn_ymps).adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            if (isClick) return@setOnItemClickListener
            isClick = true
            // A tap within 2000 ms of the last accepted one is ignored, twice the window used in
            // CitySelectFragment.
            if (System.currentTimeMillis() - clickTime < 2000) {
                isClick = false
                return@setOnItemClickListener
            }
            clickTime = System.currentTimeMillis()
            isClick = false
            val cityEntity = adapter.data[position] as CityInfo
            val cityManagerList = CityManager.getSelectCitys()
            // Ten followed cities is the cap, checked before any insert.
            if (cityManagerList.size == 10) {
                ToastUtils.showLong("最多只能添加10个城市")
                return@setOnItemClickListener
            }
            var isExict = false
            // A hot city whose code matches a followed city's code is treated as already added.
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
            //入库操作
            val isSuccess = CityManager.insertCity(cityEntity)
            if (isSuccess) {
                //入库成功
                mHandler.postDelayed({
                    EventBus.getDefault().post(
                        CityEvent(
                            cityEntity.cityId,
                            "city_select"
                        )
                    )
                }, 100L)


                // CLEAR_TOP with NEW_TASK returns to MainActivity and drops activities above it
                // before this one finishes.
                val intent = Intent(activity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                activity?.finish()
            } else {
                ToastUtils.showLong("最多只能添加10个城市")
            }
        }
        val list = CityManager.getHotCites()
        // A null or empty hot list leaves the adapter with no items.
        if (list != null && list.size > 0) {
            adapter.setNewInstance(list)
        }


    }

    override fun initData() {

    }

    override fun setLayoutResId(): Int {
        return R.layout.pyufv_tmwanx
    }

    /**
     * Binds each hot city to a label whose text and selected state come from CityInfo.
     */
    class HotCityAdapter(layoutId: Int) : BaseQuickAdapter<CityInfo, BaseViewHolder>(layoutId) {
        override fun convert(holder: BaseViewHolder, item: CityInfo) {
            if (!StringUtils.isEmpty(item.city)) {
                // A name longer than five characters shows only its first two characters, so a
                // six-character name shows two. A shorter name shows in full, and an empty name
                // leaves the text unset.
                if (item.city!!.length > 5) {
                    holder.setText(R.id.xvcwa_btenh, item.city!!.substring(0, 2))
                } else {
                    holder.setText(R.id.xvcwa_btenh, item.city!!)
                }
            }
            // The label is marked selected when CityManager finds a followed city with this code.
            holder.getView<TextView>(R.id.xvcwa_btenh).isSelected =
                !TextUtils.isEmpty(CityManager.findCityManagerById(item.code))
        }
    }

    /**
     * Removing all callbacks stops a pending CityEvent post from running after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)

    }
}
