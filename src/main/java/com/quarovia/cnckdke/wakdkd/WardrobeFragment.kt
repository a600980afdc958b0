/*
 * Shows saved wardrobe items as six top tabs, a category list on the left and a two-column grid on
 * the right. A tab click calls wardrobeCategories, which sets mParentId to the tab index, resets
 * mSelectId to -1 and refills the left list, and then calls initRecyclerView, which filters
 * oldWardrobeList (read from WardrobeStore) by those two fields. A left-row click sets mSelectId,
 * and the left adapter's setThen hook rebuilds the grid. A right-item hook opens a delete dialog
 * that removes the item from its group and writes the group back through
 * WardrobeStore.insertWardrobe. The add button opens an entry dialog that leads, after a
 * permission check, to CameraActivity or PicChooseActivity.
 */
package com.quarovia.cnckdke.wakdkd

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dmjfjf.cnckdkd.ClickUtils
import com.common.utils.StatusBarHelper
import com.dmjfjf.cnckdkd.SpUtils
import com.gm.weather.stargaze.R
import com.mxjkd.eokfke.checkManagePermisssionOnActivitResult
import com.mxjkd.eokfke.checkPermisssion
import com.mxjkd.eokfke.loadInter
import com.mxjkd.eokfke.loadNative
import com.mxjkd.eokfke.manageExternalStorageRequestCode
import com.mxjkd.eokfke.permissionCarme
import com.mxjkd.eokfke.permissionExternal
import com.quarovia.cnckdke.bbsde.BaseFragment

class WardrobeFragment : BaseFragment() {
    /**
     * The left adapter holds the category rows for the current tab, and the right adapter holds
     * the item grid. Both are created in initView and stay null until then, which is why every use
     * goes through ?. calls.
     */
    private var wardrobeLeftAdapter : WardrobeLeftAdapter? = null
    private var wardrobeRightAdapter : WardrobeRightAdapter? = null
    /**
     * Both dialogs are built on first use and then reused, and their listeners are set again each
     * time before show.
     */
    private var deleteWardrobeDialog : DeleteWardrobeDialog? = null
    private var wardrobeEnterDialog : WardrobeEnterDialog? = null

    /**
     * Backing list for the left adapter, cleared and refilled by wardrobeCategories; its indexes
     * are the left adapter positions used by the item click handler.
     */
    private var dataList: MutableList<WardrobeBean> = mutableListOf()

    /**
     * mSelectId is the id of the chosen left category, with -1 meaning every category under the
     * tab. mParentId is the tab index 0..5, and the default 0 matches the tab loaded in initData.
     * initRecyclerView reads both.
     */
    private var mSelectId: Int = -1
    private var mParentId: Int = 0
    /**
     * Groups last read from WardrobeStore.wardrobeList, each with parentId (tab), id (category)
     * and wardrobes (its items); refreshed in onResume and after a delete.
     */
    var oldWardrobeList : ArrayList<WardrobeBean> = arrayListOf()

    override fun setLayoutResId(): Int {
        return R.layout.cihwct_naawuvr_qfce
    }

    /**
     * Sets up the left list and its adapter, creates the right adapter and wires every click
     * handler. The right grid itself is built only by initRecyclerView.
     */
    override fun initView() {
        // Marks the native load as pending; onResume clears the flag after loading, so the load
        // happens once after each pass through here.
        SpUtils["isFirst5"] = true
        StatusBarHelper.setPaddingSmart(requireActivity(),requireView().findViewById<RelativeLayout>(R.id.zajkwh_abzvozb))
        StatusBarHelper.darkMode(requireActivity())
        val manager = LinearLayoutManager(requireActivity())
        manager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.vjeuxa_tqknip_ojml).layoutManager = manager
        // With no item animator, setList swaps and selection redraws happen without change
        // animations.
        requireView().findViewById<RecyclerView>(R.id.vjeuxa_tqknip_ojml).itemAnimator = null
        wardrobeLeftAdapter = WardrobeLeftAdapter()
        requireView().findViewById<RecyclerView>(R.id.vjeuxa_tqknip_ojml).adapter = wardrobeLeftAdapter
        // Created here but attached only when initRecyclerView adds a new grid.
        wardrobeRightAdapter = WardrobeRightAdapter()

        ClickUtils.doubleClick(requireView().findViewById<FrameLayout>(R.id.foliajb_achr),object :
            ClickUtils.OnEvent {
            // Each of the six tabs passes its own index 0..5 to wardrobeCategories, matching the
            // branches there. Each tab shows only its own indicator image and hides the other five
            // before rebuilding the right list.
            override fun onEventClick() {
                requireActivity().loadInter {
                    // wardrobeCategories must run before initRecyclerView: it sets mParentId to 0
                    // and mSelectId to -1, so the rebuilt grid shows every item of tab 0.
                    wardrobeLeftAdapter?.setList(wardrobeCategories(0))
                    requireView().findViewById<ImageView>(R.id.rzbzaig_rwgegz_awdgpz).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ghwals_bgfzuwg).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ahkfh_pdkbsr).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ckcq_xqgjdn_fmdyv).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.yubaeq_xhqu).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ructf_mwhytns_hyxnulo).visibility = View.GONE
                    initRecyclerView()
                }
            }
        })

        ClickUtils.doubleClick(requireView().findViewById<FrameLayout>(R.id.brnpfzc_mjxceug_hlgt),object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    wardrobeLeftAdapter?.setList(wardrobeCategories(1))
                    requireView().findViewById<ImageView>(R.id.rzbzaig_rwgegz_awdgpz).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ghwals_bgfzuwg).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ahkfh_pdkbsr).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ckcq_xqgjdn_fmdyv).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.yubaeq_xhqu).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ructf_mwhytns_hyxnulo).visibility = View.GONE
                    initRecyclerView()
                }
            }
        })

        ClickUtils.doubleClick(requireView().findViewById<FrameLayout>(R.id.odny_iupzcv_zyaybrx),object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    wardrobeLeftAdapter?.setList(wardrobeCategories(2))
                    requireView().findViewById<ImageView>(R.id.rzbzaig_rwgegz_awdgpz).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ghwals_bgfzuwg).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ahkfh_pdkbsr).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ckcq_xqgjdn_fmdyv).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.yubaeq_xhqu).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ructf_mwhytns_hyxnulo).visibility = View.GONE
                    initRecyclerView()
                }
            }
        })

        ClickUtils.doubleClick(requireView().findViewById<FrameLayout>(R.id.algu_poid_pfcw),object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    wardrobeLeftAdapter?.setList(wardrobeCategories(3))
                    requireView().findViewById<ImageView>(R.id.rzbzaig_rwgegz_awdgpz).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ghwals_bgfzuwg).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ahkfh_pdkbsr).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ckcq_xqgjdn_fmdyv).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.yubaeq_xhqu).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ructf_mwhytns_hyxnulo).visibility = View.GONE
                    initRecyclerView()
                }
            }
        })

        ClickUtils.doubleClick(requireView().findViewById<FrameLayout>(R.id.gdjil_fblh_zwen),object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    wardrobeLeftAdapter?.setList(wardrobeCategories(4))
                    requireView().findViewById<ImageView>(R.id.rzbzaig_rwgegz_awdgpz).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ghwals_bgfzuwg).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ahkfh_pdkbsr).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ckcq_xqgjdn_fmdyv).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.yubaeq_xhqu).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ructf_mwhytns_hyxnulo).visibility = View.GONE
                    initRecyclerView()
                }
            }
        })


        ClickUtils.doubleClick(requireView().findViewById<FrameLayout>(R.id.qqjfayy_gxazwcy_fybh),object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    wardrobeLeftAdapter?.setList(wardrobeCategories(5))
                    requireView().findViewById<ImageView>(R.id.rzbzaig_rwgegz_awdgpz).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ghwals_bgfzuwg).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ahkfh_pdkbsr).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ckcq_xqgjdn_fmdyv).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.yubaeq_xhqu).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ructf_mwhytns_hyxnulo).visibility = View.VISIBLE
                    initRecyclerView()
                }
            }
        })

        // The add button opens the entry dialog for capturing or importing a new item.
        ClickUtils.doubleClick(requireView().findViewById<ImageView>(R.id.yncc_onvpq_ocajkoz),object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    showWardrobeEnterDialog()
                }
            }
        })

        // This handler only records the selection and highlights the row; the grid is rebuilt in
        // the setThen hook below.
        wardrobeLeftAdapter?.setOnItemClickListener { adapter, view, position ->
            requireActivity().loadInter {
                // Indexes dataList, so adapter positions must line up with the list last returned
                // by wardrobeCategories. Position 0 yields -1, the show-all selection.
                mSelectId = dataList[position].id
                wardrobeLeftAdapter?.setSelected(position)
            }
        }

        // Rebuilds the grid from the current mParentId and mSelectId whenever the left adapter
        // fires this hook; position and item are ignored.
        wardrobeLeftAdapter?.setThen { position, item ->
            initRecyclerView()
        }

        // Fired by the right adapter with a tapped item; deletion waits for confirmation in the
        // dialog.
        wardrobeRightAdapter?.setThen { position, wardrobeBean ->
            requireActivity().loadInter {
                if (deleteWardrobeDialog == null) {
                    deleteWardrobeDialog = DeleteWardrobeDialog(requireActivity())
                }
                // The listener is replaced on every call, so the reused dialog deletes the item
                // passed in last rather than an earlier one.
                deleteWardrobeDialog!!.setOnDeleteListener(object : DeleteWardrobeDialog.OnClickListener {
                    override fun delete() {
                        requireActivity().runOnUiThread {
                            if (oldWardrobeList.isNotEmpty()) {
                                // Finds the group that owns the item: the group's tab (parentId)
                                // equals the item's grandparentId, and its category id equals the
                                // item's parentId. Example: an item with grandparentId 5 and
                                // parentId 1 belongs to the group with parentId 5 and id 1. If no
                                // group matches, nothing is written.
                                oldWardrobeList.find {
                                    it.parentId == wardrobeBean.grandparentId && it.id == wardrobeBean.parentId
                                }?.let {
                                    var group: WardrobeBean = it
                                    // MutableList.remove matches by equality; if no element
                                    // matches, the group is still written back unchanged.
                                    group.wardrobes.remove(wardrobeBean)
                                    WardrobeStore.insertWardrobe(group)
                                }
                            }
                            // Reloads from the store so the grid rebuilt next reflects the stored
                            // state.
                            oldWardrobeList = WardrobeStore.wardrobeList
                        }
                        // When delete is called on the UI thread, runOnUiThread runs its block
                        // immediately, so this rebuild reads the reloaded oldWardrobeList.
                        initRecyclerView()
                        deleteWardrobeDialog?.dismiss()
                    }
                })
                deleteWardrobeDialog!!.show()
            }
        }


    }

    /**
     * Starts on tab 0 with the show-all selection, using setNewInstance for this first load, where
     * the tab handlers use setList.
     */
    override fun initData() {
        wardrobeLeftAdapter?.setNewInstance(wardrobeCategories(0))
    }

    override fun onResume() {
        super.onResume()
        // Only true after initView has set it, so the native view is loaded into its container
        // once per view setup rather than on every resume.
        if (SpUtils.getBoolean("isFirst5")) {
            SpUtils["isFirst5"] = false
            requireActivity().loadNative(requireView().findViewById<FrameLayout>(R.id.dlmn_umgs_wlvf))
        }
        // Re-reads the store on each resume, so changes made while the fragment was paused appear
        // in the grid rebuilt just below.
        requireActivity().runOnUiThread{
            oldWardrobeList = WardrobeStore.wardrobeList
        }
        initRecyclerView()

    }

    private fun initRecyclerView() {
        // The container is emptied and a fresh two-column RecyclerView is added on every refresh.
        // The same wardrobeRightAdapter is reattached, so it holds exactly one list; the old grid
        // lets go of it first.
        (requireView().findViewById<LinearLayout>(R.id.lndkkeh_ljjeig).getChildAt(0) as? RecyclerView)?.adapter = null
        requireView().findViewById<LinearLayout>(R.id.lndkkeh_ljjeig).removeAllViews()
        val recyclerView = RecyclerView(requireActivity())
        // Two columns; the grid gets MATCH_PARENT width and WRAP_CONTENT height inside the
        // LinearLayout.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = wardrobeRightAdapter
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        requireView().findViewById<LinearLayout>(R.id.lndkkeh_ljjeig).addView(recyclerView, layoutParams)
        // Example: on tab 1 with show-all, every group whose parentId is 1 adds its items, in list
        // order. After the row with id 2 is picked, only the group with parentId 1 and id 2 adds
        // items. Groups of other tabs never show.
        if (mSelectId == -1) {
            val mList: MutableList<WardrobeBean> = mutableListOf()
            if (oldWardrobeList.isNotEmpty()) {
                oldWardrobeList.forEach {
                    if (it.parentId == mParentId) {
                        mList.addAll(it.wardrobes)
                    }
                }
            }
            wardrobeRightAdapter?.setList(mList)
        } else {
            val mList: MutableList<WardrobeBean> = mutableListOf()
            if (oldWardrobeList.isNotEmpty()) {
                oldWardrobeList.forEach {
                    if (it.parentId == mParentId && it.id == mSelectId) {
                        mList.addAll(it.wardrobes)
                    }
                }
            }
            wardrobeRightAdapter?.setList(mList)
        }
    }

    /**
     * Builds the entry dialog once, then sets its two actions again before every show.
     */
    private fun showWardrobeEnterDialog() {
        if (wardrobeEnterDialog == null) {
            wardrobeEnterDialog = WardrobeEnterDialog(requireActivity())
        }
        wardrobeEnterDialog!!.setOnClickListener(object : WardrobeEnterDialog.OnClickListener {
            override fun capture() {
                requireActivity().loadInter {
                    // CameraActivity is started only from checkPermisssion's block, with the extra
                    // isTake set to true.
                    requireActivity().checkPermisssion(permissionCarme, 1) {
                        val intent = Intent(requireActivity(), CameraActivity::class.java)
                        intent.putExtra("isTake",true)
                        startActivity(intent)
                    }
                }
            }

            override fun import_() {
                requireActivity().loadInter {
                    // Import goes through a check on permissionExternal before PicChooseActivity
                    // starts.
                    requireActivity().checkPermisssion(permissionExternal,0) {
                        val intent = Intent(requireActivity(), PicChooseActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        })
        wardrobeEnterDialog!!.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is the path taken when storage access is granted through the
        // manage-external-storage screen. It leads to the same PicChooseActivity as import_ in
        // the entry dialog.
        if (requestCode == manageExternalStorageRequestCode) {
            // PicChooseActivity starts only from this helper's block; other request codes only
            // reach super.
            checkManagePermisssionOnActivitResult {
                requireActivity().loadInter {
                    val intent = Intent(requireActivity(), PicChooseActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Has side effects that callers depend on: it sets mParentId to the tab and resets mSelectId
     * to -1, which clears any left selection used by initRecyclerView. It returns the dataList
     * field itself, refilled on each call, not a new list. Tabs 0..5 give 7, 6, 5, 4, 6 and 6
     * entries; any other parentId leaves the list empty.
     */
    fun wardrobeCategories(parentId: Int): MutableList<WardrobeBean> {
        mParentId = parentId
        mSelectId = -1
        dataList.clear()
        if (parentId == 0) {
            // Each tab's first entry has id -1, the show-all row at position 0. The rest take ids
            // from 0 upward; these ids are what mSelectId compares with group ids. The last
            // argument repeats the tab index.
            dataList.add(WardrobeBean(-1,"全部","",0))
            dataList.add(WardrobeBean(0,"短袖","",0))
            dataList.add(WardrobeBean(1,"长袖","",0))
            dataList.add(WardrobeBean(2,"卫衣","",0))
            dataList.add(WardrobeBean(3,"毛衣","",0))
            dataList.add(WardrobeBean(4,"秋衣","",0))
            dataList.add(WardrobeBean(5,"其他","",0))
        } else if (parentId == 1) {
            dataList.add(WardrobeBean(-1,"全部","",1))
            dataList.add(WardrobeBean(0,"短下装","",1))
            dataList.add(WardrobeBean(1,"长裤","",1))
            dataList.add(WardrobeBean(2,"长裙","",1))
            dataList.add(WardrobeBean(3,"棉裤","",1))
            dataList.add(WardrobeBean(4,"其他","",1))
        } else if (parentId == 2) {
            dataList.add(WardrobeBean(-1,"全部","",2))
            dataList.add(WardrobeBean(0,"夏装套装","",2))
            dataList.add(WardrobeBean(1,"长袖连衣裙","",2))
            dataList.add(WardrobeBean(2,"秋装套装","",2))
            dataList.add(WardrobeBean(3,"冬装套装","",2))
        } else if (parentId == 3) {
            dataList.add(WardrobeBean(-1,"全部","",3))
            dataList.add(WardrobeBean(0,"薄外套","",3))
            dataList.add(WardrobeBean(1,"厚外套","",3))
            dataList.add(WardrobeBean(2,"羽绒服","",3))
        } else if (parentId == 4) {
            dataList.add(WardrobeBean(-1,"全部","",4))
            dataList.add(WardrobeBean(0,"包包","",4))
            dataList.add(WardrobeBean(1,"围巾","",4))
            dataList.add(WardrobeBean(2,"毛呢帽","",4))
            dataList.add(WardrobeBean(3,"鸭舌帽","",4))
            dataList.add(WardrobeBean(4,"其他","",4))
        } else if (parentId == 5) {
            dataList.add(WardrobeBean(-1,"全部","",5))
            dataList.add(WardrobeBean(0,"帆布鞋","",5))
            dataList.add(WardrobeBean(1,"马丁靴","",5))
            dataList.add(WardrobeBean(2,"凉拖鞋","",5))
            dataList.add(WardrobeBean(3,"运动鞋","",5))
            dataList.add(WardrobeBean(4,"其他","",5))
        }
        return dataList
    }
}
