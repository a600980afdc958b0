package com.app.weather.web

import android.app.Activity
import android.content.Intent
import com.dmjfjf.cnckdkd.SpUtils
import com.dmjfjf.cnckdkd.ToastUtils

/** Opens pages in the app's web screen. */
object WebHelper {
    /** Opens [url] with [title]. */
    @JvmStatic
    fun showWeb(activity: Activity, url: String, title: String) {
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra(WebActivity.EXTRA_URL, url)
        intent.putExtra(WebActivity.EXTRA_TITLE, title)
        activity.startActivity(intent)
    }

    /**
     * Opens the agreement page whose link the splash saved under the prefs [key]
     * ("user_agreement", "privacy_agreement", "sdk_list_agreement", "detailed_list_agreement").
     */
    @JvmStatic
    @JvmOverloads
    fun showWebByKey(activity: Activity, key: String, title: String, type: Int = 0) {
        val url = SpUtils.getString(key)
        if (url.isEmpty()) {
            ToastUtils.showShort("链接获取失败，请联网后重试")
            return
        }
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra(WebActivity.EXTRA_URL, url)
        intent.putExtra(WebActivity.EXTRA_TITLE, title)
        intent.putExtra(WebActivity.EXTRA_TYPE, type)
        activity.startActivity(intent)
    }
}
