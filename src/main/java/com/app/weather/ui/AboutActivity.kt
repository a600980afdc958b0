/*
 * Shows an about screen where a close icon finishes the activity, the header gets status-bar
 * padding, and two text views get a fixed title and the app version.
 */
package com.app.weather.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.util.AppUtils
import com.common.utils.StatusBarHelper
import com.gm.weather.stargaze.R
import com.quarovia.cnckdke.bbsde.BaseActivity

class AboutActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        //关闭当前页面
        findViewById<ImageView>(R.id.vakvvy_byaxa_odgofm).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        //为标题容器设置内边距。
        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.waxp_twmxaho))
        //适配深色模式。
        StatusBarHelper.darkMode(this)
        findViewById<TextView>(R.id.iwwobet_bjtjpwy).text = "关于我们"
        // The version name gets a "V" prefix, so a version name of 1.2.0 shows as V1.2.0.
        findViewById<TextView>(R.id.jesalir_eanif_lzgmxbo).text = "V" + AppUtils.getAppVersionName()
    }

    override fun setLayoutId(): Int {
        // This layout must contain every view id looked up in initView and initData.
        return R.layout.rxwpc_aupqtm
    }
}
