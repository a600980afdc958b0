/*
 * Lists the device's photos in a four-column grid and collects the user's picks in chosen, keeping
 * the adapter's check marks and the confirm button in step with it. The "type" extra decides both
 * the picking mode (one photo, or two for types 7 and 17) and the next screen. Confirm passes the
 * picked paths on and closes this screen. The gallery is queried once, in initData, before the
 * adapter is built.
 */
package com.quarovia.cnckdke.huoshnm.camdfe

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.main.cartoon.compose.PictureComposeActivity
import com.app.main.huoshan.result.CartoonResultActivity
import com.common.utils.StatusBarHelper
import com.dmjfjf.cnckdkd.ClickUtils
import com.dmjfjf.cnckdkd.ToastUtils
import com.gm.weather.stargaze.R
import com.quarovia.cnckdke.bbsde.BaseActivity
import com.quarovia.cnckdke.wakdkd.PicItem
import java.io.File

/**
 * Gallery grid for a photo effect ("type" extra). The user picks one photo, or two for the
 * two-photo effect (type 7, adapter mode 17); then type 1 opens the cartoon compose screen and
 * every other type the effect result screen.
 */
class PhotoEditActivity : BaseActivity() {

    /**
     * The raw "type" extra; it picks the next screen and is passed on unchanged.
     */
    private var mType = 1
    /**
     * The picking mode: type 7 or 17 gives 17 (two photos), and any other type stays as it is, for
     * example 3 stays 3.
     */
    private var intentType = 1
    private val dataList: MutableList<PicItem> = mutableListOf()
    private var pictureAdapter: PictureAdapter? = null

    /** Chosen grid positions, in the order they were picked. */
    private val chosen = ArrayList<Int>()

    override fun setLayoutId(): Int = R.layout.a2_activity_photo_edit

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, findViewById(R.id.a2_photo_bar))
        StatusBarHelper.darkMode(this)
        mType = intent.getIntExtra("type", 1)
        intentType = if (mType == 7 || mType == 17) 17 else mType
        findViewById<TextView>(R.id.a2_photo_title).setText(
            if (intentType == 17) R.string.a2_photo_choose_two else R.string.a2_photo_choose_one
        )
        ClickUtils.doubleClick(findViewById(R.id.a2_photo_back), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        ClickUtils.doubleClick(findViewById(R.id.a2_photo_confirm), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Does nothing unless exactly the needed count is picked; the button is also
                // disabled until then.
                if (chosen.size == needed()) toEffect()
            }
        })
        // Stays disabled until choose reaches the needed count.
        findViewById<TextView>(R.id.a2_photo_confirm).isEnabled = false
    }

    override fun initData() {
        // Fills dataList before the adapter wraps it, so the first layout already shows the photos
        // and the empty view is decided correctly.
        loadGallery()
        val adapter = PictureAdapter(this, dataList, intentType)
        adapter.setOnItemChildClickListener { _, _, position -> choose(position) }
        val grid = findViewById<RecyclerView>(R.id.a2_photo_grid)
        grid.layoutManager = GridLayoutManager(this, 4)
        // Without an animator the full refresh in choose redraws without item animations.
        grid.itemAnimator = null
        grid.adapter = adapter
        pictureAdapter = adapter
        findViewById<View>(R.id.a2_photo_empty).visibility =
            if (dataList.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun needed(): Int = if (intentType == 17) 2 else 1

    private fun choose(position: Int) {
        val adapter = pictureAdapter ?: return
        if (intentType == 17) {
            // In two-photo mode, tapping a picked photo unpicks it, and a third pick is refused
            // with a toast.
            if (chosen.contains(position)) {
                // On a list of Int this removes by value, so it drops the position itself, not the
                // entry at that index.
                chosen.remove(position)
                adapter.deleteChooseTwoPicture(position)
            } else if (chosen.size < 2) {
                chosen.add(position)
                adapter.setChooseTwoPicture(position, true)
            } else {
                ToastUtils.showShort(getString(R.string.a2_photo_max_two))
            }
        } else {
            // Single mode clears every earlier mark first, so at most one photo is ever marked.
            chosen.clear()
            adapter.deleteAllChoosePicture()
            chosen.add(position)
            adapter.setChooseOnePicture(position, true)
        }
        adapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.a2_photo_confirm).isEnabled = chosen.size == needed()
    }

    private fun toEffect() {
        // The photo picked first is sent as "imageUri"; in two-photo mode the second is sent as
        // "imageUri_one".
        val first = dataList[chosen[0]].url
        // Tests mType rather than intentType; only type 1 goes to compose, and that screen gets no
        // second photo or target age.
        val intent = if (mType == 1) {
            Intent(this, PictureComposeActivity::class.java)
        } else {
            Intent(this, CartoonResultActivity::class.java)
                .putExtra("target_age", TARGET_AGE)
                .putExtra("imageUri_one", if (chosen.size > 1) dataList[chosen[1]].url else null)
        }
        intent.putExtra("type", mType)
        intent.putExtra("imageUri", first)
        startActivity(intent)
        // Closes the picker so that back from the next screen skips it.
        finish()
    }

    /** The device's jpg/png/jpeg/bmp photos that exist on disk, newest first. */
    private fun loadGallery() {
        dataList.clear()
        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA),
            null,
            null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        ) ?: return
        cursor.use {
            val index = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (it.moveToNext()) {
                // Rows with no file path are skipped.
                val path = it.getString(index) ?: continue
                // Takes the text after the last dot, lowercased: "/a/IMG.JPG" gives "jpg". A path
                // with no dot yields the whole path, which matches none of the types.
                val type = path.substring(path.lastIndexOf(".") + 1).lowercase()
                // The existence check drops media rows whose files have been removed.
                if ((type == "jpg" || type == "png" || type == "jpeg" || type == "bmp") && File(path).exists()) {
                    dataList.add(PicItem(path, 1))
                }
            }
        }
    }

    companion object {
        /** The age the age-change effect aims for. */
        private const val TARGET_AGE = 5
    }
}
