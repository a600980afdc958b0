/*
 * Lets the user pick images from the device's media store in a 4-column grid, then passes the
 * picked paths to PicResultActivity. Once storage permission is granted, getSystemPhotoList fills
 * dataList, which backs the grid adapter. Tapping a grid cell flips its isChecked flag and adds or
 * removes its path in choosePicUrlList, which backs the horizontal strip of picked images.
 * Deleting from the strip unchecks the matching grid cell. Both paths refresh the count text and
 * enable the next button only while the list is non-empty, and the grid is reloaded on each
 * restart with earlier picks still checked.
 */
package com.quarovia.cnckdke.wakdkd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dmjfjf.cnckdkd.SpUtils
import com.dmjfjf.cnckdkd.ClickUtils
import com.common.utils.StatusBarHelper
import com.dmjfjf.cnckdkd.ToastUtils
import com.gm.weather.stargaze.R
import com.mxjkd.eokfke.checkPermisssion
import com.mxjkd.eokfke.getPermissionCarme
import com.mxjkd.eokfke.getPermissionExternal
import com.mxjkd.eokfke.loadInter
import com.mxjkd.eokfke.loadNative
import com.quarovia.cnckdke.bbsde.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

class PicChooseActivity : BaseActivity() {
    var choosePicAdapter: ChoosePicAdapter? = null
    var checkedPicAdapter = CheckedPicAdapter()
    /**
     * Grid items: a leading item built in getSystemPhotoList, followed by one PicItem per image
     * path.
     */
    val dataList: MutableList<PicItem> = mutableListOf()

    /**
     * Picked paths in the order they were picked. The strip, the count text and the result screen
     * all read this list, and strip positions index straight into it.
     */
    val choosePicUrlList = ArrayList<String>()
    private var again: String? = null
    private var composeJob: Job? = null
    override fun setLayoutId(): Int {
        return R.layout.zqumgq_stbx
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst5", true)
        StatusBarHelper.setPaddingSmart(this, findViewById(R.id.ajpoega_ebchtsx))
        StatusBarHelper.darkMode(this)
        loadNative(findViewById(R.id.dlmn_umgs_wlvf))

        again = intent.getStringExtra("again")

        val gridLayoutManager = GridLayoutManager(this, 4)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.zcgixey_wawihmq_mdfbxsp).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.zcgixey_wawihmq_mdfbxsp).itemAnimator = null

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.mtwhkyn_ccpiio_blyart).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.mtwhkyn_ccpiio_blyart).itemAnimator = null
        findViewById<RecyclerView>(R.id.mtwhkyn_ccpiio_blyart).adapter = checkedPicAdapter
        checkAndRequestPermission()
        ClickUtils.doubleClick(findViewById(R.id.qmvki_sbdovcv), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }

        })
        ClickUtils.doubleClick(findViewById(R.id.tstpmk_ngib), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Up to 50 paths go through; at 51 or more only the toast is shown.
                if (choosePicUrlList.size > 50) {
                    ToastUtils.showShort("图片不能超过50张")
                } else {
                        // The progress dialog and the navigation run only inside the loadInter
                        // callback.
                        loadInter(this@PicChooseActivity) {
                            showProgressDialog(R.string.fgwr_qmqp)

                            // The progress dialog stays up for 1200 ms before the result screen
                            // opens, unless the screen is destroyed first.
                            composeJob = GlobalScope.launch(Dispatchers.Main) {
                                delay(1200)
                                dismissProgressDialog()
                                val intent = Intent(this@PicChooseActivity, PicResultActivity::class.java)
                                intent.putStringArrayListExtra("imageUriList", choosePicUrlList)
                                startActivity(intent)
                                finish()
                            }
                        }
                }
            }

        })
        checkedPicAdapter.setOnDeleteButtonListener(object : CheckedPicAdapter.OnDeleteButtonListener {
            override fun delete(position: Int) {
                loadInter(this@PicChooseActivity) {
                    // The grid item has to be found before removeAt below, because this reads the
                    // path at position; findLast takes the last dataList item with that path.
                    val picItem = dataList.findLast { it.url == choosePicUrlList[position] }
                    picItem!!.isChecked = false
                    // A full refresh is used here because the grid position of picItem is not
                    // known in this callback.
                    choosePicAdapter!!.notifyDataSetChanged()

                    // Removing by index drops exactly the strip entry that was tapped, even if the
                    // same path appears twice.
                    choosePicUrlList.removeAt(position)
                    checkedPicAdapter.setList(choosePicUrlList)
                    findViewById<TextView>(R.id.tstpmk_ngib).isEnabled = choosePicUrlList.size > 0

                    findViewById<TextView>(R.id.ujbrtgd_pcuw).text = choosePicUrlList.size.toString()
                }
            }

        })

    }

    override fun initData() {
        choosePicAdapter = ChoosePicAdapter(dataList)
        // Items of view type 2 take the whole row of the 4-column grid
        choosePicAdapter?.setGridSpanSizeLookup(object : GridSpanSizeLookup {
            override fun getSpanSize(
                gridLayoutManager: GridLayoutManager,
                viewType: Int,
                position: Int
            ): Int {
                // View type 1 and any type other than 2 take one column, so four of them fill a
                // row.
                return if (viewType == 1) {
                    1
                } else if (viewType == 2) {
                    4
                } else {
                    1
                }
            }

        })
        choosePicAdapter?.setOnItemChildClickListener(object :
            OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data: PicItem = adapter.data.get(position) as PicItem
                when (view.id) {
                    R.id.jkiy_hcolleu_xfrybc -> {

                        // Each tap on this child view flips the selection, so a second tap undoes
                        // the first.
                        data.isChecked = !data.isChecked

                        if (data.isChecked) {
                            // Appending keeps the strip in pick order; remove below drops only the
                            // first matching path.
                            choosePicUrlList.add(data.url)
                        } else {
                            choosePicUrlList.remove(data.url)
                        }

                        choosePicAdapter?.notifyItemChanged(position)
                        checkedPicAdapter.setList(choosePicUrlList)
                        // Scrolls the strip to the newest pick, which is always at the end.
                        if (choosePicUrlList.size > 0) {
                            findViewById<RecyclerView>(R.id.mtwhkyn_ccpiio_blyart)
                                .smoothScrollToPosition(choosePicUrlList.size - 1)
                            findViewById<TextView>(R.id.tstpmk_ngib).isEnabled = true
                        } else {
                            findViewById<TextView>(R.id.tstpmk_ngib).isEnabled = false
                        }

                        findViewById<TextView>(R.id.ujbrtgd_pcuw).text = choosePicUrlList.size.toString()
                    }
                    R.id.kceldzs_expuaml -> {
                        checkAndRequestCameraPermission()
                    }
                }
            }

        })
        findViewById<RecyclerView>(R.id.zcgixey_wawihmq_mdfbxsp).adapter = choosePicAdapter
    }

    private fun checkAndRequestPermission() {
        // Request code 0 is storage. On grant, the grid list is rebuilt from the media store and
        // given to the grid adapter; if the adapter is still null, only dataList is rebuilt.
        checkPermisssion(getPermissionExternal(), 0) {
            getSystemPhotoList(this)
            choosePicAdapter?.setList(dataList)
        }
    }

    private fun checkAndRequestCameraPermission() {
        // Request code 1 is the camera; once granted, CameraActivity opens with "isTake" set to
        // true.
        checkPermisssion(getPermissionCarme(), 1) {
            openCamera()
        }

    }
    private fun openCamera() {
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra("isTake", true)
        startActivity(intent)
    }

    /**
     * Coming back to this screen, for example from CameraActivity, reloads the images so new ones
     * appear. Picks survive because getSystemPhotoList re-checks every path still in
     * choosePicUrlList.
     */
    override fun onRestart() {
        super.onRestart()
        checkAndRequestPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending delayed job from dismissing the dialog and opening the result
        // screen after this screen is gone.
        composeJob?.cancel()
    }

    /**
     * Rebuilds dataList from every image row the media store returns, keeping only files that
     * exist with a bmp, jpg, jpeg or png extension.
     */
    private fun getSystemPhotoList(context: Context): List<String>? {
        dataList.clear()
        // This item always comes first in the grid, ahead of the photos, even when the query finds
        // no images.
        dataList.add(PicItem(4))
        val tmpDataList: MutableList<String> = mutableListOf()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver = context.contentResolver
        // The query passes no projection, selection or sort order, so it returns every column of
        // every image row in the provider's default order.
        val cursor = contentResolver.query(uri, null, null, null, null)
        return if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                val index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val path = cursor.getString(index)
                // Takes the text after the last dot and lowercases it: "/x/IMG_1.JPG" gives "jpg",
                // which passes. A path with no dot has lastIndexOf -1, so the whole path is
                // compared.
                val type = path.substring(path.lastIndexOf(".") + 1, path.length).lowercase()
                if (type == "jpg" || type == "png" || type == "jpeg" || type == "bmp") {
                    val file = File(path)
                    // Rows whose file is no longer on disk are skipped.
                    if (file.exists()) {
                        tmpDataList.add(path)
                    }
                }
            }
            cursor.close()
            // Reversing puts the rows the query returned last at the top of the grid.
            val reversed: List<String> = tmpDataList.reversed()//判断手机收索的最新的图片
            for (i in reversed.indices) {
                val picItem = PicItem(
                    reversed[i],
                    1
                )
                // Paths that are still picked come back checked, so the grid agrees with the strip
                // after a reload.
                picItem.isChecked = choosePicUrlList.contains(reversed[i])
                dataList.add(picItem)
            }

            // The returned list keeps query order and is not reversed. The method returns null
            // when the cursor is null or has no rows, and in that case dataList holds only the
            // leading item.
            tmpDataList
        } else {
            cursor?.close()
            null
        }
    }
}
