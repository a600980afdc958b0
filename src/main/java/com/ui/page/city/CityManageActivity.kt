/*
 * Lists the cities saved in CityManager and lets the user open one, delete one, set the default or
 * drag to reorder while in edit mode, with extra entries for settings, feedback and a version
 * check. initView wires every listener and then calls setData, which reloads the adapter from
 * CityManager after each change. The flags change and isDefoultChange are set by edit mode and by
 * a successful default update. onBackPressed reads them to choose which CityEvent to post on
 * mHandler 100 ms later, after the screen has finished. The version check runs in a coroutine held
 * in versionJob, which onDestroy cancels.
 */
package com.ui.page.city

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ui.dialog.VersionDialog
import com.common.util.AppUtils
import com.common.util.ChannelUtil
import com.dmjfjf.cnckdkd.CityManager
import com.dmjfjf.cnckdkd.ClickUtils
import com.common.utils.StatusBarHelper
import com.dmjfjf.cnckdkd.SpUtils
import com.dmjfjf.cnckdkd.ToastUtils
import com.dmjfjf.cnckdkd.VersionComparator
import com.ahdhe.cbnpi.ServiceFactory
import com.gm.weather.stargaze.R
import com.google.gson.Gson
import com.mxjcjd.wpdkkdk.WeatherViewModel
import com.mxjkd.eokfke.loadInter
import com.mxjkd.eokfke.loadNative
import com.quarovia.cnckdke.bbsde.BaseVmActivity
import com.app.weather.ui.FeedbackActivity
import com.app.weather.ui.PermissionActivity
import com.data.bean.CityEvent
import com.wdghs.ebsnnd.CityInfo
import com.wdghs.ebsnnd.ConfigRequest
import com.wdghs.ebsnnd.VersionInfo
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.util.Collections

class CityManageActivity : BaseVmActivity<WeatherViewModel>() {

    /**
     * Lets only the first row tap post a select event; it is never reset, because that tap also
     * finishes the screen.
     */
    var isClick = false
    val adapter: CityManagerAdapter by lazy { CityManagerAdapter() }
    /**
     * Set to true only when edit mode is entered, even if nothing is then edited.
     */
    var change = false//城市或默认城市是否需要修改
    /**
     * Set only when CityManager.updateCity reports success for the default button.
     */
    var isDefoultChange = false//默认城市是否需要修改
    /**
     * Main-looper handler that holds the delayed EventBus posts.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * With change true and default city 101 changed, posts CityEvent(101, "city_select"); with
     * change true but no default change, posts CityEvent(-1, "city_select_change"). If only
     * isDefoultChange is set, change is false and the list is non-empty, nothing is posted.
     */
    override fun onBackPressed() {
        val cityList = CityManager.getSelectCitys()
        //list发生变化 或城市为空，则发消息去主页刷新
        if (change || cityList.isEmpty()) {
            //需要改变默认城市
            val default = cityList.firstOrNull { it.isDefault }
                // A default city with cityId 0 is not sent by id and falls through to the generic
                // change event.
                if (isDefoultChange && default != null && default.cityId!=0) {
                    mHandler.postDelayed(Runnable {
                        EventBus.getDefault().post(CityEvent(default.cityId,"city_select"))
                    },100)
                } else {
                    mHandler.postDelayed(Runnable {
                        EventBus.getDefault().post(CityEvent(-1,"city_select_change"))
                    },100)

                }

        }
        // Always finishes directly instead of calling super, so the back press ends here after any
        // post is queued.
        finish()
    }

    override fun initVM(): WeatherViewModel = getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        var ll_content = findViewById<LinearLayout>(R.id.whdhzql_genzh)
        StatusBarHelper.setPaddingSmart(this@CityManageActivity, ll_content)
        // Both flags are written as true every time this screen builds its views.
        SpUtils.set("isFirst",true)
        SpUtils.set("isFirst1",true)
        val jz_add_city = findViewById<ImageView>(R.id.vvwclf_dojk_oiwaq)
        // Normal mode shows the add and delete icons and hides the leave-edit icon; edit mode
        // flips all three.
        jz_add_city.visibility = View.VISIBLE
        val jz_city_delete = findViewById<ImageView>(R.id.joxii_zccrxm_iidt)
        jz_city_delete.visibility = View.VISIBLE
        val jz_back_del = findViewById<ImageView>(R.id.qbtki_nflpmjd)
        jz_back_del.visibility = View.GONE
        var recycler = findViewById<SwipeRecyclerView>(R.id.izdc_zqtkeam_vefcprg)
        recycler.layoutManager = LinearLayoutManager(this@CityManageActivity)
        recycler.adapter = adapter
        var defaultItemAnimator =  DefaultItemAnimator()
        // Adds and removals animate over 1000 ms each.
        defaultItemAnimator.addDuration = 1000
        defaultItemAnimator.removeDuration = 1000
        recycler.itemAnimator = defaultItemAnimator
        // Shown in place of rows when the adapter list is empty.
        adapter.setEmptyView(R.layout.dhyy_pjtchjh)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as CityInfo
            when (view.id) {
                // A row tap is ignored in edit mode; otherwise it queues a select event for that
                // city and closes the screen without going through onBackPressed.
                R.id.nccvok_asmdmmw -> {
                    if (this.adapter.getEdit()) {
                        return@setOnItemChildClickListener
                    }
                    if (isClick) {
                        return@setOnItemChildClickListener
                    }else{
                        isClick = true
                    }
                    mHandler.postDelayed(Runnable {
                        EventBus.getDefault().post(CityEvent(item.cityId,"city_select"))
                    },100)
                    finish()
                }
                // Delete is refused with a toast, checked in this order, for the location city,
                // the default city, and the last remaining city.
                R.id.oktu_obqnz -> {
                    if (item.isLocation) {
                        ToastUtils.showLong("不能删除定位城市")
                        return@setOnItemChildClickListener
                    }
                    //如果是默认城市则不能删除
                    if (item.isDefault) {
                        ToastUtils.showLong("不能删除默认城市")
                        return@setOnItemChildClickListener
                    }

                    // Counts the stored list rather than the adapter list, so a single saved city
                    // can never be removed.
                    if (CityManager.getSelectCitys().size == 1) {
                        ToastUtils.showLong("城市不能为空")
                        return@setOnItemChildClickListener
                    }

                    // The list reloads only when deleteCity returns true; a failed delete leaves
                    // the rows as they are.
                    if (CityManager.deleteCity(item)) {
                        setData()
                    }
                }
                // A successful default update reloads the list so the default mark moves, and sets
                // the flag read on back.
                R.id.yoahm_cqxdf_dhyrdty -> {
                    if (CityManager.updateCity(item)) {
                        isDefoultChange = true
                        setData()
                    }
                }
            }
        }
        (findViewById<SwipeRecyclerView>(R.id.izdc_zqtkeam_vefcprg)).setOnItemMoveListener(object :
            com.yanzhenjie.recyclerview.touch.OnItemMoveListener {
            // Row 0 never moves and nothing can be dropped onto it: dragging row 2 onto row 1
            // swaps and saves the new order, while dragging onto row 0 returns false and the row
            // stays put.
            override fun onItemMove(
                srcHolder: RecyclerView.ViewHolder,
                targetHolder: RecyclerView.ViewHolder
            ): Boolean {
                val srcPosition = srcHolder.adapterPosition
                val targetPosition = targetHolder.adapterPosition
                //第一项不参与拖动排序
                if (srcPosition != 0 && targetPosition != 0) {
                    Collections.swap(adapter.data, srcPosition, targetPosition)
                    // Persists the new order immediately; setData is not called, because the
                    // adapter list is already in the new order.
                    CityManager.setCitys(adapter.data)
                    adapter.notifyItemMoved(srcPosition, targetPosition)
                    return true
                }

                return false
            }

            // Swipe-to-dismiss has no effect.
            override fun onItemDismiss(viewHolder: RecyclerView.ViewHolder?) {

            }
        })

        val hnhmjig_gpkpbx_lydvtgl = findViewById<ImageButton>(R.id.hnhmjig_gpkpbx_lydvtgl)
        // The back button goes through onBackPressed, so it posts the same CityEvent as the system
        // back.
        ClickUtils.doubleClick(hnhmjig_gpkpbx_lydvtgl,object : ClickUtils.OnEvent{
            override fun onEventClick() {
                this@CityManageActivity.onBackPressed()
            }
        })

        val vjguxqv_arvsg = findViewById<LinearLayout>(R.id.vjguxqv_arvsg)
        // Opens CitySelectActivity and finishes without onBackPressed, so no CityEvent is posted
        // from here.
        ClickUtils.doubleClick(vjguxqv_arvsg,object : ClickUtils.OnEvent{
            override fun onEventClick() {
                CitySelectActivity.show(this@CityManageActivity,1)
                finish()
            }
        })

        ClickUtils.doubleClick(jz_add_city,object : ClickUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManageActivity, "wxtq_tjcs")
                // The open-and-finish action is handed to loadInter as a lambda.
                loadInter(this@CityManageActivity) {
                    CitySelectActivity.show(this@CityManageActivity,1)
                    finish()
                }
            }

        })

        // Entering edit mode sets change, switches the rows to edit mode, swaps the toolbar icons
        // and enables long-press dragging.
        ClickUtils.doubleClick(jz_city_delete,object : ClickUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManageActivity, "wxtq_bjcs")
                loadInter(this@CityManageActivity) {
                    change = true
                    adapter.isEdit(true)
                    adapter.notifyDataSetChanged()
                    jz_add_city!!.visibility = View.GONE
                    jz_city_delete.visibility = View.GONE
                    jz_back_del.visibility = View.VISIBLE
                    (findViewById<SwipeRecyclerView>(R.id.izdc_zqtkeam_vefcprg)).setLongPressDragEnabled(true)
                }
            }

        })

        // Leaving edit mode restores the icons and turns dragging off; change stays true, so back
        // still posts an event.
        ClickUtils.doubleClick(jz_back_del,object : ClickUtils.OnEvent{
            override fun onEventClick() {
                adapter.isEdit(false)
                adapter.notifyDataSetChanged()
                jz_add_city!!.visibility = View.VISIBLE
                jz_city_delete.visibility = View.VISIBLE
                jz_back_del.visibility = View.GONE
                (findViewById<SwipeRecyclerView>(R.id.izdc_zqtkeam_vefcprg)).setLongPressDragEnabled(false)

            }

        })

        val jz_system_setting = findViewById<LinearLayout>(R.id.mggyw_oepu_tjjdzdt)
        ClickUtils.doubleClick(jz_system_setting,object : ClickUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManageActivity, "setting")
                // The opening of PermissionActivity is passed to loadInter as a lambda.
                loadInter(this@CityManageActivity) {
                    startActivity(Intent(this@CityManageActivity, PermissionActivity::class.java))
                }
            }

        })

        val jz_help = findViewById<LinearLayout>(R.id.puct_amaxget_yntfcko)
        ClickUtils.doubleClick(jz_help,object : ClickUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManageActivity, "yjfk")
                loadInter(this@CityManageActivity) {
                    // Anko's reified startActivity opens FeedbackActivity.
                    startActivity<FeedbackActivity>()
                }
            }

        })

        val jz_update = findViewById<LinearLayout>(R.id.kuuwisk_ecfc_qqrln)
        ClickUtils.doubleClick(jz_update,object : ClickUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManageActivity, "jcgx")
                loadInter(this@CityManageActivity) {
                    // The version check is passed to loadInter as a lambda.
                    updateVervion()
                }
            }

        })


        // Loads the list only after all listeners are attached.
        setData()
    }

    /**
     * Replaces the adapter's whole list with a fresh read from CityManager.
     */
    private fun setData() {
        var cityList = CityManager.getSelectCitys()
        adapter.setNewInstance(cityList)
    }

    override fun initData() {
        val nativeContainer = findViewById<FrameLayout>(R.id.dlmn_umgs_wlvf)
        // Hands the container to loadNative.
        loadNative(this@CityManageActivity, nativeContainer)
    }


    /**
     * Nothing is observed on the view model.
     */
    override fun startObserve() {

    }

    private var versionDialog: VersionDialog? = null
    /**
     * Held so onDestroy can cancel a check that is still running.
     */
    private var versionJob:Job?=null
    /**
     * Every path except a newer version ends in the same "latest version" toast: a non-200 code, a
     * null data field, an empty configValue or a status other than 1. Any exception says the check
     * failed.
     */
    fun updateVervion(){
        // The request asks the config service for the "version_message_info" key, tagged with the
        // app source and the install channel.
        val bean = ConfigRequest()
        bean.appSource = "gxtq"
        bean.channelName = ChannelUtil.getChannel(this)
        bean.configKey = "version_message_info"
        // Runs on the main dispatcher, so the toasts and the dialog are created on the UI thread.
        versionJob =CoroutineScope(Dispatchers.Main).launch {
            try {
                var response = ServiceFactory(1).getService().getUpdate(bean)
                if (response.code==200&&response.data!=null){
                    if (response.data!!.configValue==null|| response.data!!.configValue!!.isEmpty()){
                        ToastUtils.showShort("您已是最新版本")
                        return@launch
                    }
                    // Malformed JSON in configValue throws here and ends in the failure toast.
                    val versionBean = Gson().fromJson<VersionInfo>(response.data!!.configValue, VersionInfo::class.java)

                    // Only status 1 goes on to the version comparison; a null parse result or
                    // versionId under status 1 shows nothing.
                    if (response.data!!.status==1) {
                        if (versionBean != null && versionBean.versionId != null) {
                            // Compares the installed version name with versionId; a true result
                            // opens the dialog, otherwise the latest-version toast is shown.
                            if (VersionComparator.isUpdata(
                                    AppUtils.getAppVersionName(),
                                    versionBean.versionId!!
                                )
                            ) {
                                // A null versionBody, downloadUrl or mustUpdate throws here and is
                                // caught below, which says the check failed.
                                versionDialog = VersionDialog(
                                    this@CityManageActivity,
                                    versionBean.versionId!!,
                                    versionBean.versionBody!!,
                                    versionBean.downloadUrl!!,
                                    versionBean.mustUpdate!!
                                )
                                // The dialog is kept in versionDialog.
                                versionDialog!!.show()
                            } else {
                                ToastUtils.showShort("您已是最新版本")
                            }
                        }
                    }else{
                        ToastUtils.showShort("您已是最新版本")
                    }
                }else{
                    ToastUtils.showShort("您已是最新版本")
                }
            }catch (e:Exception){
                // Any exception from the request, the parsing or the dialog ends in the
                // check-failed toast.
                ToastUtils.showShort("检查更新失败，请稍后重试")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A finishing screen keeps its delayed CityEvent posts, so the home page still gets them.
        if (!isFinishing) mHandler.removeCallbacksAndMessages(null)
        // Stops a version check still in flight so it does not show a toast or dialog for a
        // destroyed screen.
        versionJob?.cancel()
    }

    /**
     * Layout that holds every view looked up in initView and initData.
     */
    override fun setLayoutId(): Int = R.layout.kdjzjr_aqhilz_nofvsrp

}
