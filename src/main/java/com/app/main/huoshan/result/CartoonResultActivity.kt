/*
 * Shows the result of an image request. On start it reads a display type, a target age and one or
 * two image paths from the intent. It compresses the images with Luban, encodes them and sends
 * them through CartoonApi.loadHS while a loading dialog is up. The callbacks return on the UI
 * thread to loadFinish, which either fills four score fields from JSON (type 23) or decodes the
 * response into a bitmap shown in the image view. The main button then either closes the screen
 * (type 23) or, inside loadFull, saves that bitmap, asks the media scanner to index it and
 * prepends its path to the "templates" list in AppConfig.
 */
package com.app.main.huoshan.result

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import com.bumptech.glide.Glide
import com.dmjfjf.cnckdkd.ClickUtils
import com.common.utils.EncodeUtils
import com.common.utils.ImageUtils
import com.common.utils.StatusBarHelper
import com.dmjfjf.cnckdkd.ToastUtils
import com.gm.weather.stargaze.R
import com.mxjkd.eokfke.loadFull
import com.quarovia.cnckdke.bbsde.BaseActivity
import com.app.main.huoshan.AppConfig
import com.app.main.huoshan.CartoonApi
import com.app.main.huoshan.LoadCallback
import com.quarovia.cnckdke.huoshnm.dlodjf.ContextAdDialog
import com.ui.dialog.LoadingDialog
import kotlinx.android.synthetic.main.eycxkg_frgsdd.*
import org.json.JSONObject
import java.io.File
import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener
import me.shaohui.advancedluban.OnMultiCompressListener

class CartoonResultActivity : BaseActivity() {

    /**
     * Path of the first source image; Glide shows it at once, and loadFinish later replaces it
     * with the result.
     */
    private var imageUris: String? = null
    /**
     * Second source image path; only read when the display type is 7.
     */
    private var imageUriOne: String? = null
    private var yjLoadingDialog: LoadingDialog? = null
    /**
     * Filled by loadFinish from the decoded response and read by savePicture; it stays null until
     * a non-score result arrives.
     */
    var bitmap: Bitmap? = null
    /**
     * Defaults to 5 when the extra is missing; passed to loadHS for every type except 7, which
     * sends -1 instead.
     */
    var targetAge = 5
    /**
     * Selects both the request shape and the result handling: 4 shows the age label, 7 sends two
     * images, 12 adds "jzcartoon", and 23 expects scores instead of an image.
     */
    var homeDisplayType = 1

    override fun setLayoutId(): Int {
        return R.layout.eycxkg_frgsdd
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, findViewById(R.id.mzgjh_vtwxqy))
        intent?.let {
            homeDisplayType = it.getIntExtra("type", 1)
            targetAge = it.getIntExtra("target_age", 5)
            imageUris = it.getStringExtra("imageUri")
            imageUriOne = it.getStringExtra("imageUri_one")
        }
        // Example: type 4 with target_age 30 shows "30岁的你"; every other type hides the label.
        if (homeDisplayType == 4){
            didw_uftq.text = "${targetAge}岁的你"
            didw_uftq.visibility = View.VISIBLE
        }else if(homeDisplayType ==7){
            didw_uftq.visibility = View.GONE
        }else{
            didw_uftq.visibility = View.GONE
        }
        // The request starts before Glide loads the original image, so the original stays visible
        // until loadFinish swaps in the result.
        loadHuoShan()
        Glide.with(this).load(this.imageUris).into(hobp_cfywmn)
        ClickUtils.doubleClick(didw_uftq, object : ClickUtils.OnEvent {
            override fun onEventClick() {
            }

        })
        if (homeDisplayType == 23){
            zdfs_mfztj.text = "完成"
        }
        ClickUtils.doubleClick(zdfs_mfztj, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                if (homeDisplayType == 23){
                    finish()
                }else{
                    // Saving runs only inside loadFull's block and passes the field, so it can
                    // still be null if the request has not finished or did not return an image.
                    loadFull {
                        savePicture(bitmap)
                    }
                }

            }

        })

        gkyp_gsdeyo.setOnClickListener {
            finish()
        }
    }

    // 创建集合存储要压缩的原图
    private val mFileList: MutableList<File> = ArrayList()
    /**
     * 保存合成后的图片，并记录到模板列表
     */
    fun savePicture(bitmap: Bitmap? = null) {
        try {
            if (bitmap != null) {
                // The returned path is used for the scan broadcast and the template list; the !!
                // uses below throw if it is null, which lands in the catch block.
                val path = ImageUtils.saveBitmap(bitmap,this)
                val newValues = ContentValues()
                newValues.put("_data", path)
                newValues.put("mime_type", "image/commic")
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://$path")
                    )
                )
                var list: MutableList<String> = ArrayList()
                // The newest save goes to index 0, keeping the list newest-first. An empty or null
                // list is replaced by a new list holding only this path.
                var dataList: MutableList<String> = AppConfig.getInstance().getDataList<String>("templates")
                if (dataList != null && dataList.size > 0) {
                    dataList.add(0,path!!)
                } else {
                    dataList = ArrayList()
                    dataList.add(path!!)
                }
                // The whole list is written back under the same "templates" key.
                AppConfig.getInstance().setDataList("templates", dataList)

                ToastUtils.showLong("保存完成")
                finish()
            }else{
                ToastUtils.showLong("图像合成失败，请重新合成")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showLong("保存失败")
        }
    }

    /**
     * The loading dialog is shown first; each compressor or API callback below closes it through
     * unLoading, passing true on a returned result and false on error.
     */
    private fun loadHuoShan(){
        loading()
        if (homeDisplayType == 7){
            // Clearing first keeps exactly two entries, so index 0 is imageUris and index 1 is
            // imageUriOne when read back in onSuccess.
            mFileList.clear()
            mFileList.add(ImageUtils.getFileByPath(imageUris))
            mFileList.add(ImageUtils.getFileByPath(imageUriOne))
            Luban.compress(this, mFileList).putGear(4)
                .launch(object : OnMultiCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(fileList: List<File>?) {

                        val bytes =
                            ImageUtils.readFileByBytes(fileList?.get(0)?.absolutePath)
                        val encode = EncodeUtils.encode(bytes)
                        val bytes2 =ImageUtils.readFileByBytes(fileList?.get(1)?.absolutePath)
                        val encode2 = EncodeUtils.encode(bytes2)
                        val cartoonApi = CartoonApi()
                        // The second image's encoding (encode2) goes in the slot before the
                        // first's, and the age argument is -1.
                        cartoonApi.loadHS(homeDisplayType, encode2, encode, "", -1, "", object : LoadCallback{
                            override fun finish(data: String) {
                                // Callbacks may arrive off the main thread, so dialog and view
                                // work is posted with runOnUiThread.
                                runOnUiThread {
                                    unLoading(true)
                                    loadFinish(data)
                                }
                            }

                            override fun error() {
                                runOnUiThread {
                                    unLoading(false)
                                }
                            }
                        })

                    }

                    override fun onError(e: Throwable) {
                        runOnUiThread {
                            unLoading(false)
                        }
                    }

                })
        }else if (homeDisplayType == 12){
            // Single-image path: the compressed file is Base64-encoded with NO_WRAP, so the string
            // has no line breaks, and the request carries "jzcartoon" plus targetAge.
            Luban.compress(this, ImageUtils.getFileByPath(imageUris)).putGear(4)
                .launch(object : OnCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File?) {
                        val encode =
                            Base64.encodeToString(ImageUtils.readFileByBytes(file?.absolutePath), Base64.NO_WRAP)
                        val cartoonApi = CartoonApi()
                        cartoonApi.loadHS(homeDisplayType, encode, "","jzcartoon", targetAge, "", object : LoadCallback{
                            override fun finish(data: String) {
                                runOnUiThread {
                                    unLoading(true)
                                    loadFinish(data)
                                }
                            }

                            override fun error() {
                                runOnUiThread {
                                    unLoading(false)
                                }
                            }
                        })
                    }

                    override fun onError(e: Throwable) {
                        runOnUiThread {
                            unLoading(false)
                        }
                    }

                })
        }else{
            // Same as type 12 except that the fourth argument to loadHS is empty.
            Luban.compress(this, ImageUtils.getFileByPath(imageUris)).putGear(4)
                .launch(object : OnCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File?) {
                        val encode =
                            Base64.encodeToString(ImageUtils.readFileByBytes(file?.absolutePath), Base64.NO_WRAP)
                        val cartoonApi = CartoonApi()
                        cartoonApi.loadHS(homeDisplayType, encode, "","", targetAge, "", object : LoadCallback{
                            override fun finish(data: String) {
                                runOnUiThread {
                                    unLoading(true)
                                    loadFinish(data)
                                }
                            }

                            override fun error() {
                                runOnUiThread {
                                    unLoading(false)
                                }
                            }
                        })
                    }

                    override fun onError(e: Throwable) {
                        runOnUiThread {
                            unLoading(false)
                        }
                    }

                })
        }

    }

    fun loadFinish(data:String){

        // The type 23 response is JSON scores, not an image; an empty response leaves the score
        // panel hidden.
        if (homeDisplayType == 23){

            if (!data.isNullOrEmpty()){
                val objectScore = JSONObject(data)
                qcuh_fdkphu_mnflu.visibility = View.VISIBLE
                objectScore.optDouble("score_detail",0.00)
                // Missing keys fall back to 0.00; values are rounded to two decimals, for example
                // 87.456 shows as "87.46".
                fvqz_yxnlr.text = String.format("%.2f", objectScore.optDouble("score_detail", 0.00))
                pmqfjqt_mehrg.text = String.format("%.2f", objectScore.optDouble("score_aesthetics_v2", 0.00))
                wraiov_jvcffrc.text = String.format("%.2f", objectScore.optDouble("score_luma", 0.00))
                xbeyd_savc.text = String.format("%.2f", objectScore.optDouble("score_face", 0.00))
            }
        }else{
            // Any other type treats the response as encoded image bytes. The decoded bitmap is
            // kept in the field so the save button can write it.
            bitmap = ImageUtils.bytes2Bitmap(EncodeUtils.decode(data))
            Glide.with(this).load(bitmap).into(hobp_cfywmn)
        }


    }

    /**
     * One dialog instance is created on first use and reused by later calls.
     */
    private fun loading() {
        if (yjLoadingDialog == null) {
            yjLoadingDialog = LoadingDialog(this)
            yjLoadingDialog!!.show()
        } else {
            yjLoadingDialog!!.show()
        }
    }

    fun unLoading(success:Boolean) {
        // On failure a ContextAdDialog is shown before the loading dialog is closed; success only
        // closes the loading dialog.
        if (!success){
            val yjDialog = ContextAdDialog(this)
            yjDialog.show()

        }
        if (yjLoadingDialog != null) {
            // The isShowing check skips dismiss when the dialog is already hidden.
            if (yjLoadingDialog!!.isShowing) {
                yjLoadingDialog!!.dismiss()
            }
        }
    }
}
