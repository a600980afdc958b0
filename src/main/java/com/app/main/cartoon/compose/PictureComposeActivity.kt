/*
 * Shows a picture passed in through the intent's "imageUri" extra and lets the user switch the
 * preview between the unchanged picture (imageType 0) and five remote cartoon styles (imageType 1
 * to 5), then save the result. Each style button runs its action inside the block given to
 * loadHSReward: it sets imageType and calls toCreateComicImage, which updates the selection
 * markers and then either shows the style's cached bitmap or calls loadRxml. loadRxml compresses
 * the source file with Luban, encodes the bytes and sends them to CartoonApi.loadHS. When that
 * succeeds, loadFinish decodes the reply into the style's bitmap field and previews it. The save
 * button runs toPictureComposition inside loadFull, and it saves whatever belongs to the current
 * imageType, so imageType is the shared state that every step reads.
 */
package com.app.main.cartoon.compose

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.dmjfjf.cnckdkd.ClickUtils
import com.common.utils.EncodeUtils
import com.common.utils.ImageUtils
import com.common.utils.StatusBarHelper
import com.dmjfjf.cnckdkd.ToastUtils
import com.gm.weather.stargaze.R
import com.mxjkd.eokfke.loadFull
import com.ads.loader.loadHSReward
import com.quarovia.cnckdke.bbsde.BaseActivity
import com.app.main.huoshan.CartoonApi
import com.app.main.huoshan.LoadCallback
import com.quarovia.cnckdke.huoshnm.dlodjf.AdDialog
import com.quarovia.cnckdke.huoshnm.dlodjf.ContextAdDialog
import com.ui.dialog.LoadingDialog

import kotlinx.android.synthetic.main.wjzr_cbeqvn_ivxmsjy.*

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

import java.io.File

class PictureComposeActivity : BaseActivity() {

    var type = 1
    /**
     * Holds the "imageUri" extra. Glide loads it for both previews, and ImageUtils reads it as a
     * file path both when saving style 0 and as the input to compression.
     */
    var iamgeUris: String? = null
    /**
     * One cached result per cartoon style: bitmap1 holds imageType 1, and so on up to bitmap5 for
     * imageType 5. Each field stays null until loadFinish fills it, and a null value is what makes
     * toCreateComicImage request that style again.
     */
    var bitmap1: Bitmap? = null
    var bitmap2: Bitmap? = null
    var bitmap3: Bitmap? = null
    var bitmap4: Bitmap? = null
    var bitmap5: Bitmap? = null

    /**
     * Selected style: 0 is the unchanged picture and 1 to 5 are cartoon styles. This value chooses
     * the branch in toPictureComposition, loadRxml, loadFinish and toCreateComicImage.
     */
    var imageType = 0

    /**
     * Created on the first call to loading and reused for every later request, so that unLoading
     * always hides the same instance.
     */
    private var yjLoadingDialog: LoadingDialog? = null
    private var successfullySavedDialog: AdDialog? = null

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarHelper.setPaddingSmart(this, this.heirrmq_ixruprd)

        this.type = this.intent.getIntExtra("type", 1)

        this.iamgeUris = this.intent?.getStringExtra("imageUri")

        // Both views start with the source picture. pxopufo_ulcuw is the preview that later shows
        // cartoon results, while jphql_zkrozyz keeps the source picture and has a placeholder.
        Glide.with(this).load(this.iamgeUris).into(this.pxopufo_ulcuw)

        Glide.with(this)
            .load(this.iamgeUris)
            .placeholder(R.mipmap.lpfrq_ilwnjr_hubgol)
            .into(this.jphql_zkrozyz)


        // Starts on the unchanged picture, so the marker for style 0 is the one made visible.
        this.imageType = 0
        this.initSelect()

        // Save button: the saving runs in the block passed to loadFull, and ClickUtils.doubleClick
        // wraps the listener.
        ClickUtils.doubleClick(this.dvxx_umtttou_mlqqjch, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadFull(this@PictureComposeActivity) {
                    this@PictureComposeActivity.toPictureComposition()
                }
            }
        })

        this.tktjnuc_dmyu.setOnClickListener {
            this@PictureComposeActivity.finish()
        }


        // Each style button stores its index in imageType inside the loadHSReward block before it
        // calls toCreateComicImage, because every later step reads that field. The buttons map in
        // order to indices 0 to 5.
        ClickUtils.doubleClick(this.gpwxunn_kahr_zqsysa, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadHSReward(this@PictureComposeActivity) {
                    this@PictureComposeActivity.imageType = 0
                    this@PictureComposeActivity.toCreateComicImage()
                }
            }
        })

        ClickUtils.doubleClick(this.zezo_qqvmci, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadHSReward(this@PictureComposeActivity) {
                    this@PictureComposeActivity.imageType = 1
                    this@PictureComposeActivity.toCreateComicImage()
                }
            }
        })

        ClickUtils.doubleClick(this.ucjvij_wrnsqdk_illga, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadHSReward(this@PictureComposeActivity) {
                    this@PictureComposeActivity.imageType = 2
                    this@PictureComposeActivity.toCreateComicImage()
                }
            }
        })

        ClickUtils.doubleClick(this.lxdfo_gtfoqo_zgdalo, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadHSReward(this@PictureComposeActivity) {
                    this@PictureComposeActivity.imageType = 3
                    this@PictureComposeActivity.toCreateComicImage()
                }
            }
        })

        ClickUtils.doubleClick(this.pbtdpvx_dmvy, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadHSReward(this@PictureComposeActivity) {
                    this@PictureComposeActivity.imageType = 4
                    this@PictureComposeActivity.toCreateComicImage()
                }
            }
        })

        ClickUtils.doubleClick(this.jwfinje_eltzzj_dauew, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadHSReward(this@PictureComposeActivity) {
                    this@PictureComposeActivity.imageType = 5
                    this@PictureComposeActivity.toCreateComicImage()
                }
            }
        })


    }

    private fun initSelect() {
        // For imageType 0 to 5, exactly one of the six markers is visible; any other value hides
        // all of them.
        this.eqfaxp_wdpvw_bstebd.visibility = if (this.imageType == 0) View.VISIBLE else View.GONE
        this.rxqjalj_sapuaa.visibility = if (this.imageType == 1) View.VISIBLE else View.GONE
        this.gezxnly_gzqi.visibility = if (this.imageType == 2) View.VISIBLE else View.GONE
        this.rqpvr_cwmgcux.visibility = if (this.imageType == 3) View.VISIBLE else View.GONE
        this.kggtfkx_tmjf.visibility = if (this.imageType == 4) View.VISIBLE else View.GONE
        this.nknk_loox.visibility = if (this.imageType == 5) View.VISIBLE else View.GONE
    }

    override fun setLayoutId(): Int {
        return R.layout.wjzr_cbeqvn_ivxmsjy
    }

    override fun initData() {
    }

    /**
     * Index 0 saves the source file: its bytes are read from iamgeUris, decoded into a Bitmap and
     * written through ImageUtils.saveBitmap, and the scan broadcast then lets the gallery pick up
     * the copy. Values 1 to 5 pass that style's cached bitmap to savePicture, even if it is still
     * null. Any other value does nothing.
     */
    internal fun toPictureComposition() {
        when (imageType) {
            0 -> {
                val savedPath =
                    ImageUtils.saveBitmap(ImageUtils.bytes2Bitmap(ImageUtils.readFileByBytes(this.iamgeUris)), this)
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$savedPath")))
                this.successfullySaved()
            }
            1 -> {
                this.savePicture(this.bitmap1)
            }
            2 -> {
                this.savePicture(this.bitmap2)
            }
            3 -> {
                this.savePicture(this.bitmap3)
            }
            4 -> {
                this.savePicture(this.bitmap4)
            }
            5 -> {
                this.savePicture(this.bitmap5)
            }
        }
    }

    private fun savePicture(bitmap: Bitmap? = null) {
        try {
            // A null bitmap means this style has not come back from loadRxml yet, so a toast asks
            // the user to compose again instead of saving.
            if (bitmap == null) {
                ToastUtils.showLong("图像合成失败，请重新合成")
                return
            }

            val savedPath = ImageUtils.saveBitmap(bitmap, this)
            // The media scanner registers the written file in MediaStore, so it shows up in the
            // gallery (MediaStore refuses an insert with a DATA path from Android 10 on).
            MediaScannerConnection.scanFile(this, arrayOf(savedPath), arrayOf("image/jpeg"), null)
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$savedPath")))
            this.successfullySaved()
        } catch (ex: Exception) {
            ex.printStackTrace()
            ToastUtils.showLong("保存失败")
        }
    }

    /**
     * Shows the spinner first, and every exit path after that calls unLoading. It passes true only
     * when loadHS finishes with data.
     */
    fun loadRxml() {
        this.loading()
        var cartoonType = ""
        when (imageType) {
            1 -> {
                cartoonType = "jpcartoon_head"
            }
            2 -> {
                cartoonType = "jpcartoon"
            }
            3 -> {
                cartoonType = "hkcartoon"
            }
            4 -> {
                cartoonType = "classic_cartoon"
            }
            5 -> {
                cartoonType = "tccartoon"
            }
        }

        // Only imageType 1 to 5 maps to a style name. For 0 or any other value the method stops
        // here with unLoading(false), which shows ContextAdDialog and hides the spinner.
        if (cartoonType.isEmpty()) {
            this.unLoading(false)
            return
        }

        // The source file is compressed before its bytes are encoded and uploaded. A compression
        // failure goes to onError and ends the same way as a failed request.
        Luban.compress(this, ImageUtils.getFileByPath(this.iamgeUris))
            .putGear(4)
            .launch(object : OnCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(file: File?) {
                    val encode = EncodeUtils.encode(ImageUtils.readFileByBytes(file?.absolutePath))
                    // Sends the compressed, encoded bytes together with the chosen style name. The
                    // other arguments are the same for every style.
                    CartoonApi().loadHS(1, encode, "", cartoonType, -1, "", object : LoadCallback {
                        override fun finish(data: String) {
                            // runOnUiThread moves the dialog and view work to the main thread,
                            // whichever thread delivers the callback.
                            this@PictureComposeActivity.runOnUiThread {
                                this@PictureComposeActivity.unLoading(true)
                                this@PictureComposeActivity.loadFinish(data)
                            }
                        }

                        override fun error() {
                            this@PictureComposeActivity.runOnUiThread {
                                this@PictureComposeActivity.unLoading(false)
                            }
                        }
                    })
                }

                override fun onError(e: Throwable?) {
                    this@PictureComposeActivity.runOnUiThread {
                        this@PictureComposeActivity.unLoading(false)
                    }
                }
            })
    }


    /**
     * Decodes the reply with EncodeUtils.decode into a Bitmap, caches it in the field for the
     * current imageType and shows it in the preview. For example, with imageType 3 the result goes
     * into bitmap3, so a later tap on that style shows it without sending another request. Index 0
     * and other values store nothing.
     */
    internal fun loadFinish(data: String) {
        when (imageType) {
            1 -> {
                this.bitmap1 = ImageUtils.bytes2Bitmap(EncodeUtils.decode(data))
                Glide.with(this).load(this.bitmap1).into(this.pxopufo_ulcuw)
            }
            2 -> {
                this.bitmap2 = ImageUtils.bytes2Bitmap(EncodeUtils.decode(data))
                Glide.with(this).load(this.bitmap2).into(this.pxopufo_ulcuw)
            }
            3 -> {
                this.bitmap3 = ImageUtils.bytes2Bitmap(EncodeUtils.decode(data))
                Glide.with(this).load(this.bitmap3).into(this.pxopufo_ulcuw)
            }
            4 -> {
                this.bitmap4 = ImageUtils.bytes2Bitmap(EncodeUtils.decode(data))
                Glide.with(this).load(this.bitmap4).into(this.pxopufo_ulcuw)
            }
            5 -> {
                this.bitmap5 = ImageUtils.bytes2Bitmap(EncodeUtils.decode(data))
                Glide.with(this).load(this.bitmap5).into(this.pxopufo_ulcuw)
            }
        }

    }

    /**
     * resetui runs first so the markers match the new imageType before the image is shown or
     * fetched. Index 0 reloads the source, and 1 to 5 use the cache when it is filled.
     */
    internal fun toCreateComicImage() {
        this.resetui()
        when (this.imageType) {
            0 -> {
                Glide.with(this).load(this.iamgeUris).into(this.pxopufo_ulcuw)
            }
            1 -> {
                if (this.bitmap1 == null) {
                    this.loadRxml()
                } else {
                    Glide.with(this).load(this.bitmap1).into(this.pxopufo_ulcuw)
                }
            }
            2 -> {
                if (this.bitmap2 == null) {
                    this.loadRxml()
                } else {
                    Glide.with(this).load(this.bitmap2).into(this.pxopufo_ulcuw)
                }
            }
            3 -> {
                if (this.bitmap3 == null) {
                    this.loadRxml()
                } else {
                    Glide.with(this).load(this.bitmap3).into(this.pxopufo_ulcuw)
                }
            }
            4 -> {
                if (this.bitmap4 == null) {
                    this.loadRxml()
                } else {
                    Glide.with(this).load(this.bitmap4).into(this.pxopufo_ulcuw)
                }
            }
            5 -> {
                if (this.bitmap5 == null) {
                    this.loadRxml()
                } else {
                    Glide.with(this).load(this.bitmap5).into(this.pxopufo_ulcuw)
                }
            }
        }
    }

    private fun resetui() {
        this.initSelect()
        Glide.with(this).load("").into(this.pxopufo_ulcuw)
    }

    /**
     * Keeps a single LoadingDialog; a repeated call only shows the existing instance again.
     */
    private fun loading() {
        if (this.yjLoadingDialog == null) {
            this.yjLoadingDialog = LoadingDialog(this)
            this.yjLoadingDialog!!.show()
        } else {
            this.yjLoadingDialog!!.show()
        }
    }

    /**
     * success is false on every failure path; only then is ContextAdDialog shown, before the spinner is
     * dismissed. Dismissing is skipped when the spinner was never created or is already hidden.
     */
    internal fun unLoading(success: Boolean) {
        if (!success) ContextAdDialog(this).show()
        if (this.yjLoadingDialog != null) {
            if (this.yjLoadingDialog!!.isShowing) {
                this.yjLoadingDialog!!.dismiss()
            }
        }
    }

    /**
     * One AdDialog is created on the first successful save and shown again on every later save.
     */
    private fun successfullySaved() {
        if (this.successfullySavedDialog == null) {
            this.successfullySavedDialog = AdDialog(this)
        }
        this.successfullySavedDialog!!.show()
    }


}
