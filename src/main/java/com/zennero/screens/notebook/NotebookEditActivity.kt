/*
 * Provides the screen for creating or editing one notebook entry, which the caller passes through
 * the companion's static fields in actionStart instead of through the Intent. initView wires the
 * buttons and text watchers, and initData then fills the fields from notebookBean and decides
 * between new-entry and edit mode. Saving copies the form back into that same shared entry, stores
 * it through NotebookStore and notifies the caller's listener. The chosen picture is kept in
 * pictureBean, and toPictureState must run after each change to it so the views match. Most
 * actions run only inside the callback passed to loadInter or loadFull.
 */
package com.zennero.screens.notebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dmjfjf.cnckdkd.ClickUtils
import com.dmjfjf.cnckdkd.SpUtils
import com.common.utils.StatusBarHelper
import com.dmjfjf.cnckdkd.ToastUtils
import com.gm.weather.stargaze.R
import com.mxjkd.eokfke.loadFull
import com.mxjkd.eokfke.loadInter
import com.helpers.common.notebookId
import com.quarovia.cnckdke.bbsde.BaseActivity
import com.quarovia.cnckdke.nodjhbk.NotebookEntry
import com.quarovia.cnckdke.nodjhbk.NotebookStore
import com.quarovia.cnckdke.nodjhbk.PictureBean

class NotebookEditActivity : BaseActivity() {

    /**
     * Id written into the entry on save; initData sets it to a fresh id for a new entry or the
     * existing id when editing.
     */
    private var diaryId = 0
    /**
     * A null value means the entry has no picture; toPictureState reads this to choose which views
     * to show.
     */
    internal var pictureBean: PictureBean? = null
    private var title: String? = ""
    private var content: String? = ""
    /**
     * Taken from the entry in both modes and written back unchanged on save.
     */
    private var time: IntArray? = null
    /**
     * Both dialogs are created on first use and reused afterwards.
     */
    internal var deleteNotebookDialog: DeleteNotebookDialog? = null
    internal var notebookPictureDialog: NotebookPictureDialog? = null

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst4", true)
        StatusBarHelper.setPaddingSmart(this, findViewById(R.id.zmom_wtxj_miqd))
        StatusBarHelper.darkMode(this, true)
        // Closes the screen without saving anything.
        ClickUtils.doubleClick(findViewById(R.id.dtyh_tcxqwsy_lwiyvji), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        ClickUtils.doubleClick(findViewById(R.id.mpvamsn_xxzq_szwfqwb), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@NotebookEditActivity) {
                    if (deleteNotebookDialog == null) {
                        deleteNotebookDialog = DeleteNotebookDialog(this@NotebookEditActivity)
                    }
                    // The listener is set again on every click; confirming deletes the shared
                    // entry and closes the screen. initData hides this button for new entries.
                    deleteNotebookDialog!!.setOnDeleteListener(object : DeleteNotebookDialog.OnClickListener {
                        override fun delete() {
                            NotebookStore.deleteNotebook(notebookBean!!)
                            finish()
                        }
                    })
                    deleteNotebookDialog!!.show()
                }
            }
        })
        ClickUtils.doubleClick(findViewById(R.id.rpcspl_qoab), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@NotebookEditActivity) {
                    showPictureDialog()
                }
            }
        })
        // Both watchers recompute whether the save button is enabled after each edit. The setText
        // calls in initData fire them too, so an edited entry starts with the button enabled.
        findViewById<EditText>(R.id.qsry_lgfjv).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(R.id.iaxzblo_jmlxdp).isEnabled = isCanAddNotebook()
            }
        })
        findViewById<EditText>(R.id.xsekign_hkiean_ugqti).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(R.id.iaxzblo_jmlxdp).isEnabled = isCanAddNotebook()
            }
        })
        ClickUtils.doubleClick(findViewById(R.id.iaxzblo_jmlxdp), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The two fields are checked again here, so saving with an empty field only shows
                // a short toast and returns.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.qsry_lgfjv).text.toString())) {
                    ToastUtils.showShort("请编辑云签标题")
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.xsekign_hkiean_ugqti).text.toString())) {
                    ToastUtils.showShort("请编辑云签内容")
                    return
                }
                loadFull(this@NotebookEditActivity) {
                    toAddNotebook()
                }
            }
        })
        // Drops the chosen picture, which hides the image and the remove button and shows the
        // add-picture button again.
        ClickUtils.doubleClick(findViewById(R.id.xnlp_ckcpbpc_samygfp), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@NotebookEditActivity) {
                    pictureBean = null
                    toPictureState()
                }
            }
        })
    }

    override fun initData() {
        // An id of 0 marks a new entry; anything else is edited in place
        if (notebookBean != null && notebookBean!!.id == 0) {
            findViewById<View>(R.id.mpvamsn_xxzq_szwfqwb).visibility = View.GONE
            // notebookId holds the last saved id, so an empty store gives id 1, and a last saved
            // id of 5 gives 6.
            diaryId = if (NotebookStore.notebookList.size == 0) 1 else notebookId + 1
            time = notebookBean?.time
        } else {
            diaryId = notebookBean?.id ?: 0
            time = notebookBean?.time
            title = notebookBean?.title
            content = notebookBean?.content
            findViewById<View>(R.id.mpvamsn_xxzq_szwfqwb).visibility = View.VISIBLE
            // An entry saved without a picture opens with a default picture, so the image and the
            // remove button are visible.
            pictureBean = if (notebookBean?.pictureBean != null) {
                notebookBean?.pictureBean
            } else {
                PictureBean(R.mipmap.fnnczf_lahaw_qxvwn)
            }
            findViewById<EditText>(R.id.qsry_lgfjv).setText(title)
            findViewById<EditText>(R.id.xsekign_hkiean_ugqti).setText(content)
            findViewById<EditText>(R.id.qsry_lgfjv).clearFocus()
            findViewById<EditText>(R.id.xsekign_hkiean_ugqti).clearFocus()
        }
        // Runs in both modes; a new entry starts with pictureBean null, so only the add-picture
        // button shows.
        toPictureState()
    }

    override fun setLayoutId(): Int {
        return R.layout.vckzor_djquhv
    }

    private fun isCanAddNotebook(): Boolean {
        // Text that is only whitespace still counts as non-empty here.
        return findViewById<EditText>(R.id.qsry_lgfjv).text.length > 0 && findViewById<EditText>(
            R.id.xsekign_hkiean_ugqti
        ).text.length > 0
    }

    internal fun toAddNotebook() {
        // Records the saved id globally so that the next new entry gets this id plus one.
        notebookId = diaryId
        // These writes change the shared entry object in place. If notebookBean is null they are
        // skipped and nothing is inserted, but the listener is still notified and the screen still
        // closes.
        notebookBean?.id = diaryId
        notebookBean?.time = time
        notebookBean?.title = findViewById<EditText>(R.id.qsry_lgfjv).text.toString()
        notebookBean?.content = findViewById<EditText>(R.id.xsekign_hkiean_ugqti).text.toString()
        notebookBean?.pictureBean = pictureBean
        if (notebookBean != null) {
            NotebookStore.insertNotebook(notebookBean!!)
        }
        // Sends "add" for both new and edited entries.
        editDiaryInterface?.edit("add")
        finish()
    }

    internal fun showPictureDialog() {
        if (notebookPictureDialog == null) {
            notebookPictureDialog = NotebookPictureDialog.newInstance(this)
        }
        // The listener is reassigned on every show. A selection dismisses the dialog first and
        // applies the picture only inside the loadInter callback.
        notebookPictureDialog!!.setOnChooseListener(object : NotebookPictureDialog.OnChooseListener {
            override fun checkImage(picture: PictureBean) {
                notebookPictureDialog!!.dismiss()
                loadInter(this@NotebookEditActivity) {
                    pictureBean = picture
                    toPictureState()
                }
            }
        })
        // The dialog is not shown while the activity is finishing; showAllowingStateLoss lets it
        // appear even after the state has been saved.
        if (!isFinishing) {
            notebookPictureDialog!!.showAllowingStateLoss(supportFragmentManager, "notebookPictureDialog")
        }
    }

    internal fun toPictureState() {
        // The two branches are mirror images: either the image and the remove button show, or only
        // the add-picture button does.
        if (pictureBean == null) {
            findViewById<View>(R.id.mzsse_snapr).visibility = View.GONE
            findViewById<View>(R.id.xnlp_ckcpbpc_samygfp).visibility = View.GONE
            findViewById<View>(R.id.rpcspl_qoab).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mzsse_snapr).setImageDrawable(null)
        } else {
            findViewById<View>(R.id.mzsse_snapr).visibility = View.VISIBLE
            findViewById<View>(R.id.xnlp_ckcpbpc_samygfp).visibility = View.VISIBLE
            findViewById<View>(R.id.rpcspl_qoab).visibility = View.GONE
            findViewById<ImageView>(R.id.mzsse_snapr).setImageResource(pictureBean!!.iconId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The caller's listener is needed only while this screen is open.
        editDiaryInterface = null
    }

    companion object {

        /**
         * Static, so it outlives this activity; it must be set before launch, and initData and
         * toAddNotebook read it directly.
         */
        var notebookBean: NotebookEntry? = null
        private var editDiaryInterface: EditDiaryInterface? = null

        /**
         * Stores both arguments in the companion before starting the activity, so whatever values
         * they held before are replaced on each launch.
         */
        fun actionStart(
            activity: Activity,
            notebookBean: NotebookEntry,
            editDiaryInterface: EditDiaryInterface? = null
        ) {
            this.notebookBean = notebookBean
            this.editDiaryInterface = editDiaryInterface
            activity.startActivity(Intent(activity, NotebookEditActivity::class.java))
        }
    }
}
