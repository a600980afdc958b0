/*
 * Shows one web page full screen under a title bar. The caller supplies the page address and title
 * as intent extras. initView finds the views and wires the WebView clients to a single progress
 * bar. initData then loads the address into the WebView that initView assigned, so it must run
 * after initView. Back walks the page history before leaving the screen, and onDestroy releases
 * the WebView.
 */
package com.app.weather.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.common.utils.StatusBarHelper
import com.gm.weather.stargaze.R
import com.quarovia.cnckdke.bbsde.BaseActivity

/** The app's web page screen: a title bar with back, a progress line and the page. */
class WebActivity : BaseActivity() {
    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_TYPE = "type"
    }

    private lateinit var webView: WebView

    override fun setLayoutId(): Int = R.layout.fd_activity_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.darkMode(this, true)
        StatusBarHelper.setPaddingSmart(this, findViewById<View>(R.id.fd_web_title_bar))
        // A missing title extra shows an empty title.
        findViewById<TextView>(R.id.fd_web_title)?.text = intent.getStringExtra(EXTRA_TITLE) ?: ""
        findViewById<ImageView>(R.id.fd_web_back)?.setOnClickListener { onBackPressed() }
        // The layout must contain this bar and the WebView, because the `!!` throws if either id
        // is missing.
        val progress: ProgressBar = findViewById<ProgressBar>(R.id.fd_web_progress)!!
        webView = findViewById<WebView>(R.id.fd_web_view)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // The bar appears when a page starts and is hidden when it finishes. In between, the
        // chrome client below feeds it the 0..100 load progress.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progress.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progress.visibility = View.GONE
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progress.progress = newProgress
            }
        }
    }

    override fun initData() {
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    override fun onBackPressed() {
        // The isInitialized check keeps a back press from touching webView before initView has set
        // it.
        if (this::webView.isInitialized && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Only a WebView that was actually created is destroyed.
        if (this::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }
}
