/*
 * Shows an intro screen for one photo feature chosen by the integer "type" extra, then hands that
 * same type on to PhotoEditActivity. initView reads the type into mType, loads a matching Lottie
 * animation from an assets folder and sets a title and subtitle text. The start button goes
 * through a storage permission check whose callback is toEditType, and onActivityResult gives that
 * same callback a second route when the request with manageExternalStorageRequestCode comes back.
 * onResume, onPause and onDestroy play, pause and cancel the one animation view, and toEditType
 * finishes this screen once the editor is started.
 */
package com.app.ui.main.home

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dmjfjf.cnckdkd.ClickUtils
import com.common.utils.StatusBarHelper
import com.dmjfjf.cnckdkd.SpUtils
import com.gm.weather.stargaze.R
import com.mxjkd.eokfke.checkManagePermisssionOnActivitResult
import com.mxjkd.eokfke.checkPermisssion
import com.mxjkd.eokfke.loadFull
import com.mxjkd.eokfke.manageExternalStorageRequestCode
import com.mxjkd.eokfke.permissionExternal
import com.quarovia.cnckdke.bbsde.BaseActivity
import com.quarovia.cnckdke.huoshnm.camdfe.PhotoEditActivity

class PhotoEffectActivity : BaseActivity() {
    /**
     * Feature type for this screen, read from the intent in initView and sent unchanged to the
     * editor by toEditType, so even a value that no branch below handles still reaches the editor.
     */
    private var mType = 1
    override fun setLayoutId(): Int {
        return R.layout.vonrzzg_lzxj_ajvqcf
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written as true every time this screen is built, before any view work and
        // whatever type was passed.
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst3", true)
        val rootLayout = findViewById<LinearLayout>(R.id.sjouro_coayt_divuv)
        StatusBarHelper.setPaddingSmart(this@PhotoEffectActivity, rootLayout)
        val intent = intent
        // Everything below, including the back and start click handlers, sits inside this check,
        // so with no intent the screen keeps its layout defaults and neither button gets a
        // listener.
        if (intent != null) {
            // A missing extra gives 1, the same as the field's initial value, so the first branch
            // runs in that case.
            mType = intent.getIntExtra("type", 1)
            // Each branch follows one pattern: set the folder's images path before loading its
            // data.json so the animation's images are resolved from that folder, then play it and
            // set the two texts. There is no else, so 10 to 19 or any other unlisted value match
            // nothing and leave the views as the layout defines them.
            when (mType) {
                1 -> {
                    // The same view is looked up by id again on the next lines; each lookup
                    // returns this one view, so the three calls act on one object.
                    val animationView = findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                    animationView.setImageAssetsFolder("display_mhl/images")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                        .setAnimation("display_mhl/data.json")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).playAnimation()
                    findViewById<TextView>(R.id.jhltluf_zivcs_kucgxkc).text = "漫画脸"
                    findViewById<TextView>(R.id.nqjqf_xmsiauj_kiqk).text = "一键生成专属你的漫画神颜"
                }

                2 -> {
                    val animationView = findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                    animationView.setImageAssetsFolder("display_lzp/images")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                        .setAnimation("display_lzp/data.json")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).playAnimation()
                    findViewById<TextView>(R.id.jhltluf_zivcs_kucgxkc).text = "老照片修复"
                    findViewById<TextView>(R.id.nqjqf_xmsiauj_kiqk).text = "无损修复高清画质，还原你记忆中的色彩"
                }

                3 -> {
                    val animationView = findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                    animationView.setImageAssetsFolder("display_znbm/images")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                        .setAnimation("display_znbm/data.json")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).playAnimation()
                    findViewById<TextView>(R.id.jhltluf_zivcs_kucgxkc).text = "智能变美"
                    findViewById<TextView>(R.id.nqjqf_xmsiauj_kiqk).text = "智能匹配美颜数值，质感人像一键get"
                }

                4 -> {
                    val animationView = findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                    animationView.setImageAssetsFolder("display_nlbh/images")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                        .setAnimation("display_nlbh/data.json")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).playAnimation()
                    findViewById<TextView>(R.id.jhltluf_zivcs_kucgxkc).text = "人像年龄变换"
                    findViewById<TextView>(R.id.nqjqf_xmsiauj_kiqk).text =
                        "时光穿梭机，搭乘AI算法遇见不同时期的你"
                }

                5 -> {
                    val animationView = findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                    animationView.setImageAssetsFolder("display_hzp/images")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                        .setAnimation("display_hzp/data.json")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).playAnimation()
                    findViewById<TextView>(R.id.jhltluf_zivcs_kucgxkc).text = "活照片"
                    findViewById<TextView>(R.id.nqjqf_xmsiauj_kiqk).text = "智能图片插帧功能，让你的图片“动”起来"
                }

                6 -> {
                    val animationView = findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                    animationView.setImageAssetsFolder("display_rxkt/images")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                        .setAnimation("display_rxkt/data.json")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).playAnimation()
                    findViewById<TextView>(R.id.jhltluf_zivcs_kucgxkc).text = "智能抠图"
                    findViewById<TextView>(R.id.nqjqf_xmsiauj_kiqk).text = "智能抠图，发丝级细节处理"
                }

                7 -> {
                    val animationView = findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                    animationView.setImageAssetsFolder("display_rxrh/images")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                        .setAnimation("display_rxrh/data.json")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).playAnimation()
                    findViewById<TextView>(R.id.jhltluf_zivcs_kucgxkc).text = "人像融合"
                    findViewById<TextView>(R.id.nqjqf_xmsiauj_kiqk).text = "趣味玩法 秒变人脸"
                }

                // Only the title is set in this branch, so the subtitle keeps the text the layout
                // gives it.
                8 -> {
                    //百变发型
                    val animationView = findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                    animationView.setImageAssetsFolder("display_bbfx/images")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                        .setAnimation("display_bbfx/data.json")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).playAnimation()
                    findViewById<TextView>(R.id.jhltluf_zivcs_kucgxkc).text = "百变发型"
                }

                9 -> {
                    //希区柯克
                    val animationView = findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                    animationView.setImageAssetsFolder("display_xqkk/images")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                        .setAnimation("display_xqkk/data.json")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).playAnimation()
                    findViewById<TextView>(R.id.jhltluf_zivcs_kucgxkc).text = "希区柯克"
                    findViewById<TextView>(R.id.nqjqf_xmsiauj_kiqk).text = "电影级希区柯克变焦镜头 一键演绎科幻大片"
                }
                // Types jump from 9 to 20; branches 20 to 22 follow the same pattern as the ones
                // above.
                20 -> {
                    val animationView = findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                    animationView.setImageAssetsFolder("display_fgzh/images")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                        .setAnimation("display_fgzh/data.json")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).playAnimation()
                    findViewById<TextView>(R.id.jhltluf_zivcs_kucgxkc).text = "风格转换"
                    findViewById<TextView>(R.id.nqjqf_xmsiauj_kiqk).text = "转换图片风格，打造艺术效果"
                }
                21 -> {
                    val animationView = findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                    animationView.setImageAssetsFolder("display_txzq/images")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                        .setAnimation("display_txzq/data.json")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).playAnimation()
                    findViewById<TextView>(R.id.jhltluf_zivcs_kucgxkc).text = "图片增强"
                    findViewById<TextView>(R.id.nqjqf_xmsiauj_kiqk).text = "提升图片质量，打造大片质感"
                }
                22 -> {
                    val animationView = findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                    animationView.setImageAssetsFolder("display_rxtx/images")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                        .setAnimation("display_rxtx/data.json")
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).playAnimation()
                    findViewById<TextView>(R.id.jhltluf_zivcs_kucgxkc).text = "人像特效"
                    findViewById<TextView>(R.id.nqjqf_xmsiauj_kiqk).text = "多种风格特效，自拍更吸睛"
                }
                23 -> {
                    // Type 23 shows a fixed mipmap picture in the animation view instead of
                    // loading an animation folder.
                    findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk)
                        .setImageResource(R.mipmap.kyib_ljkbekp)
                    findViewById<TextView>(R.id.jhltluf_zivcs_kucgxkc).text = "图片评分"
                    findViewById<TextView>(R.id.nqjqf_xmsiauj_kiqk).text = "AI智能打分，精确解析图片质量"
                }
            }
            val backView = findViewById<ImageView>(R.id.ylzawg_kacamy_wgjrn)
            // The back button's handler only finishes this screen, so the editor is not started on
            // this route.
            ClickUtils.doubleClick(backView, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    finish()
                }
            })
            val startView = findViewById<TextView>(R.id.ygxfkqw_nmfdh)
            ClickUtils.doubleClick(startView, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    // 1001 is the request code answered in onActivityResult
                    checkPermisssion(
                        this@PhotoEffectActivity,
                        permissionExternal,
                        0,
                        manageExternalStorageRequestCode
                    ) {
                        // toEditType is the callback handed to the permission check;
                        // onActivityResult passes the same method, so both routes end in the same
                        // editor launch.
                        toEditType()
                    }
                }
            })
        }
    }

    /**
     * Nothing is loaded here; all setup happens in initView.
     */
    override fun initData() {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code is handled; any other result goes just to the base class call
        // above.
        if (requestCode == manageExternalStorageRequestCode) {
            // Passes toEditType as the callback, so this route ends in the same editor launch as
            // the start button when that callback runs.
            checkManagePermisssionOnActivitResult {
                toEditType()
            }
        }
    }

    /**
     * Every onPause is followed by onResume on return, so the animation paused there plays again
     * after a partial cover as well as after the screen was fully hidden.
     */
    override fun onResume() {
        super.onResume()
        findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).playAnimation()
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the current frame, so the playAnimation call in onResume continues from
        // there rather than from a fresh start.
        findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).pauseAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops playback as the activity goes away, unlike the pause above, which is
        // meant to be resumed.
        findViewById<LottieAnimationView>(R.id.qqyjz_zjpt_bjhwsk).cancelAnimation()
    }

    /**
     * Runs inside the block given to loadFull: starts PhotoEditActivity with the current mType and
     * isCameraToGallery set to false, then finishes this activity so Back from the editor does not
     * land on this intro screen. For example, a screen opened with type 21 starts the editor with
     * type 21.
     */
    fun toEditType() {
        loadFull(this@PhotoEffectActivity) {
            val intent = Intent(this@PhotoEffectActivity, PhotoEditActivity::class.java)
            intent.putExtra("type", mType)
            intent.putExtra("isCameraToGallery", false)
            startActivity(intent)
            finish()
        }
    }
}
