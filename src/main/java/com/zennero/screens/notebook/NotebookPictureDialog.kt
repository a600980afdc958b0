/*
 * Builds a three-column grid from a fixed list of picture resources, each wrapped in a
 * PictureBean, and reports a tapped picture to the listener given to setOnChooseListener. The
 * width is set to 90% of the screen each time the dialog starts. showAllowingStateLoss adds the
 * fragment without the state check of a normal commit.
 */
package com.zennero.screens.notebook

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.weather.stargaze.R
import com.quarovia.cnckdke.nodjhbk.PictureBean

/** Offers the app's note pictures; a tap hands the chosen one to the listener. */
class NotebookPictureDialog : DialogFragment() {

    interface OnChooseListener {
        fun checkImage(picture: PictureBean)
    }

    private var onChooseListener: OnChooseListener? = null

    fun setOnChooseListener(listener: OnChooseListener) {
        onChooseListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.A2Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.a2_dialog_notebook_picture, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.a2_picture_list)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        val adapter = object : BaseQuickAdapter<PictureBean, BaseViewHolder>(
            R.layout.a2_item_notebook_picture,
            PICTURES.map { PictureBean(it) }.toMutableList()
        ) {
            override fun convert(holder: BaseViewHolder, item: PictureBean) {
                holder.setImageResource(R.id.a2_picture_image, item.iconId)
            }
        }
        // The dialog stays open after a tap. Closing it is left to the listener or to the close
        // view.
        adapter.setOnItemClickListener { _, _, position ->
            onChooseListener?.checkImage(adapter.data[position])
        }
        recyclerView.adapter = adapter
        view.findViewById<View>(R.id.a2_picture_close).setOnClickListener { dismiss() }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, when the dialog and its window exist.
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /** Shows the dialog even after the host saved its state (the call can come from an ad callback). */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        // Adding a fragment that is already added would throw, so a repeated call is ignored.
        if (isAdded) return
        // commitAllowingStateLoss skips the check that throws after the host has saved its state.
        // The add can then be lost if the host is restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    companion object {
        /** The note pictures on offer, the default one first. */
        private val PICTURES = intArrayOf(
            R.mipmap.fnnczf_lahaw_qxvwn,
            R.mipmap.a2_note_pic_1,
            R.mipmap.a2_note_pic_2,
            R.mipmap.a2_note_pic_3,
            R.mipmap.a2_note_pic_4,
            R.mipmap.a2_note_pic_5
        )

        /**
         * Returns a new dialog with no listener. setOnChooseListener must be called before it is
         * shown for taps to be reported.
         */
        fun newInstance(activity: Activity): NotebookPictureDialog = NotebookPictureDialog()
    }
}
