/*
 * Asks the user to confirm withdrawing consent to the privacy policy and user agreement. Its
 * message says this clears all data and exits the app, with the app_name string inserted three
 * times. Pressing qkdp_guypuo calls onClickSure and then closes the dialog. Pressing tbpia_najm
 * only closes it.
 */
package com.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import com.dmjfjf.cnckdkd.SpanTextBuilder
import com.gm.weather.stargaze.R
import com.tools.ext.click
import com.mxjkd.eokfke.loadNative
import kotlinx.android.synthetic.main.wvxsv_qswvy_bhhfhoe.*

class RevokePrivacyDialog(context: Context) : BaseDialog(context) {
    var onClickListen: OnClickListen? = null

    override fun init() {

        // The cast needs an Activity context and throws ClassCastException otherwise.
        loadNative(mcontext as Activity, kcqr_cfwjtk_fxcppd, 1)
        qkdp_guypuo.click {
            // The callback runs before dismiss, so the callback runs while the dialog is still
            // showing.
            onClickListen?.onClickSure()
            dismiss()
        }
        tbpia_najm.click { dismiss() }
        // The pieces are appended in order, so each app_name lookup lands where the sentence names
        // the app. Editing the fixed text means keeping those three splice points in place.
        SpanTextBuilder
            .with(iwxrh_tieiya)
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(R.string.app_name))
            .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(R.string.app_name))
            .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(R.string.app_name))
            .append("的服务。确定撤销?")
            .create()

    }

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun getContentViewId(): Int {
        return R.layout.wvxsv_qswvy_bhhfhoe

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
        fun onClickSure()
    }
}
