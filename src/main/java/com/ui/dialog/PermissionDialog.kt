/*
 * Explains why a permission is needed. type 0 shows the text for storage access, type 1 the text
 * for the camera, and any other value keeps the layout's own text. Pressing qkdp_guypuo calls
 * onClickAgree and then closes the dialog. Pressing tbpia_najm only closes it.
 */
package com.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import com.gm.weather.stargaze.R
import com.tools.ext.click
import com.mxjkd.eokfke.loadNative
import kotlinx.android.synthetic.main.kvctwe_bluiabf.*

class PermissionDialog(private val mContext: Context, var type: Int = 0)
    : BaseDialog(mContext) {

    var onClickListen: OnClickListen? = null

    override fun init() {

        qkdp_guypuo.click {
            onClickListen?.onClickAgree()
            dismiss()
        }
        tbpia_najm.click { dismiss() }

        // type is read only here in init, so changing it afterwards does not change the text
        // already set.
        when (type) {
            0 -> iwxrh_tieiya.text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
            1 -> iwxrh_tieiya.text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
        }

        // mContext is cast to Activity, so a dialog built from a non-Activity context throws
        // ClassCastException here.
        loadNative(mContext as Activity, qgllvs_cymqv, 1)
    }

    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun getContentViewId(): Int {
        return R.layout.kvctwe_bluiabf
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
