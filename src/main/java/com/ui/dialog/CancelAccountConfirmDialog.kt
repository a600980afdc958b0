/*
 * Builds a two-step account-cancellation prompt. Step 1 shows the final confirmation that the data
 * is deleted for good, and any other value shows the earlier warning that cancellation cannot be
 * undone. Pressing qkdp_guypuo calls onClickAgree and then closes the dialog. Pressing tbpia_najm
 * only closes it.
 */
package com.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.Html
import com.gm.weather.stargaze.R
import com.tools.ext.click
import com.mxjkd.eokfke.loadNative
import kotlinx.android.synthetic.main.dhhmk_ojgbnzz.*

class CancelAccountConfirmDialog(context: Context, private var step: Int) : BaseDialog(context) {
    var onClickListen: OnClickListen? = null

    override fun init() {
        // mcontext is cast to Activity, so a dialog built from a non-Activity context throws
        // ClassCastException when init runs.
        loadNative(mcontext as Activity, kcqr_cfwjtk_fxcppd, 1)
        if (step == 1) {
            qkdp_guypuo.text = "确定"
            iwwobet_bjtjpwy.text = "确认注销"
            // Html.fromHtml turns the font tag into a span, so the key phrase shows in red.
            iwxrh_tieiya.text =
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            qkdp_guypuo.text = "注销"
            iwwobet_bjtjpwy.text = "注销提示"
            iwxrh_tieiya.text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }

        qkdp_guypuo.click {
            // The callback runs before dismiss, and a null listener still lets the button close
            // the dialog.
            onClickListen?.onClickAgree()
            dismiss()
        }
        tbpia_najm.click { dismiss() }
    }

    fun setSurekListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun getContentViewId(): Int {
        return R.layout.dhhmk_ojgbnzz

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
