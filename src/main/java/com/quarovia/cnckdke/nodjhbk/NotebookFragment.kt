/*
 * Shows stored notebook entries newest first in a two-column grid, or an empty-state layout when
 * there are none, and opens NotebookEditActivity to add or edit an entry. showAdapter reloads from
 * NotebookStore on data init, on every resume and on each "add" callback. It keeps realList equal
 * to what the adapter holds, so click positions map to entries. The add button and row taps both
 * start the activity inside a loadInter callback and pass this fragment as the EditDiaryInterface
 * that reports back.
 */
package com.quarovia.cnckdke.nodjhbk

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dmjfjf.cnckdkd.ClickUtils
import com.dmjfjf.cnckdkd.SpUtils
import com.common.utils.StatusBarHelper
import com.gm.weather.stargaze.R
import com.mxjkd.eokfke.loadInter
import com.mxjkd.eokfke.loadNative
import com.quarovia.cnckdke.bbsde.BaseFragment
import com.zennero.screens.notebook.DeleteNotebookDialog
import com.zennero.screens.notebook.EditDiaryInterface
import com.zennero.screens.notebook.NotebookEditActivity

class NotebookFragment : BaseFragment(), EditDiaryInterface {
    private var notebookAdapter: NotebookAdapter? = null
    private var deleteNotebookDialog: DeleteNotebookDialog? = null
    /**
     * Taken again on each tap of "add", so a new entry gets the moment of the tap.
     */
    var cDate = NotebookStore.getCurrentDate()
    /**
     * Holds the reversed list last handed to the adapter. Item clicks index into it, so it must be
     * replaced together with the adapter data.
     */
    var realList: List<NotebookEntry> = ArrayList()
    override fun setLayoutResId(): Int {
        return R.layout.vthbnt_qgkhmq
    }

    override fun initView() {
        // Sets the flag that onResume reads, so each view setup arms one extra loadNative call.
        SpUtils.set("isFirst4", true)
        loadNative(
            requireActivity(), requireView().findViewById(
                R.id.wsnpc_kwqm_ojso
            )
        )
        StatusBarHelper.setPaddingSmart(
            requireActivity(), requireView().findViewById(
                R.id
                    .ypsh_hwvwcs
            )
        )
        StatusBarHelper.darkMode(requireActivity(), true)
        requireView().findViewById<ImageView>(R.id.vakvvy_byaxa_odgofm).visibility = View.GONE
        ClickUtils.doubleClick(
            requireView().findViewById(R.id.mfhoqdb_aksntwi),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    // A new entry carries only this time array; its id stays at the default 0, and
                    // its title and content start empty.
                    cDate = NotebookStore.getCurrentDate()
                    loadInter(requireActivity()) {
                        NotebookEditActivity.actionStart(
                            requireActivity(),
                            NotebookEntry(time = cDate),
                            this@NotebookFragment
                        )
                    }

                }
            })
        // Vertical scrolling is turned off, so the RecyclerView never scrolls by itself.
        val layoutManager = object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.lzubsek_fxrra_wyaika).layoutManager =
            layoutManager
        notebookAdapter = NotebookAdapter()
        requireView().findViewById<RecyclerView>(R.id.lzubsek_fxrra_wyaika).adapter = notebookAdapter
        notebookAdapter?.setOnItemClickListener(OnItemClickListener { _, _, position ->
            loadInter(requireActivity()) {
                NotebookEditActivity.actionStart(
                    requireActivity(),
                    realList[position],
                    this@NotebookFragment
                )
            }
        })
    }

    override fun initData() {
        showAdapter()
    }

    /**
     * Called back through EditDiaryInterface. Only the "add" status refreshes the list; any other
     * status is ignored.
     */
    override fun edit(status: String) {
        when (status) {

            "add" -> {
                showAdapter()
            }
        }
    }

    private fun showAdapter() {
        // insertNotebook appends at the end, so reversing puts the latest saved entry first:
        // stored [A, B, C] shows C, B, A.
        realList = NotebookStore.getNotebookList().reversed()
        // On an empty list the adapter data is left as it was; only the grid is hidden and the
        // empty layout is shown.
        if (realList.isNotEmpty()) {
            notebookAdapter?.setList(realList)
            requireView().findViewById<RecyclerView>(R.id.lzubsek_fxrra_wyaika).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.admwusk_edswf_ytxn).visibility =
                View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.lzubsek_fxrra_wyaika).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.admwusk_edswf_ytxn).visibility =
                View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        showAdapter()
        // The flag is true only after initView sets it, so the first resume calls loadNative again
        // and clears the flag, and later resumes skip the call.
        if (SpUtils.getBoolean("isFirst4")) {

            SpUtils.set("isFirst4", false)
            loadNative(
                requireActivity(), requireView().findViewById(
                    R.id.wsnpc_kwqm_ojso
                )
            )
        }
    }
}
