/*
 * init applies the mandatory flag to cancelling and to the cancel button, then wires the download
 * button to startDownload. startDownload queues the file with DownloadManager and registers a
 * receiver on the application context. That receiver waits for this download's completion
 * broadcast, unregisters itself and starts the package installer on the downloaded file. A failure
 * while queueing, after the download, or when opening the installer ends in a toast.
 */
package com.ui.dialog

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.widget.TextView
import com.dmjfjf.cnckdkd.ToastUtils
import com.gm.weather.stargaze.R

/**
 * Offers a newer version: shows its number and release notes. "Download" fetches the APK from
 * [downloadUrl] with the system DownloadManager and opens the installer when it is done. A
 * mandatory update ([mustUpdate] true, 1 or "1"/"true") cannot be cancelled or closed.
 */
class VersionDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    mustUpdate: Any
) : BaseDialog(context) {

    /**
     * true, 1, 1.7 (toInt gives 1), "1" and "TRUE" make the update mandatory. false, 0, 2, "yes"
     * and "0" do not.
     */
    private val force: Boolean = when (mustUpdate) {
        is Boolean -> mustUpdate
        is Number -> mustUpdate.toInt() == 1
        else -> mustUpdate.toString() == "1" || mustUpdate.toString().equals("true", true)
    }

    override fun getContentViewId(): Int = R.layout.c_dialog_version

    override fun init() {
        // When the update is mandatory, neither the back key nor a touch outside closes the
        // dialog.
        setCancelable(!force)
        setCanceledOnTouchOutside(!force)
        findViewById<TextView>(R.id.c_version_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.c_version_body).text = versionBody
        val cancel = findViewById<TextView>(R.id.c_version_cancel)
        cancel.visibility = if (force) android.view.View.GONE else android.view.View.VISIBLE
        cancel.setOnClickListener { dismiss() }
        val download = findViewById<TextView>(R.id.c_version_download)
        download.setOnClickListener {
            startDownload()
            // A mandatory update keeps the dialog open with the button disabled, so a second
            // download cannot be started from it.
            if (force) {
                download.isEnabled = false
                download.text = "正在下载…"
            } else {
                dismiss()
            }
        }
    }

    private fun startDownload() {
        val appContext = mcontext.applicationContext
        val manager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The file goes to the app's external Downloads folder. For example, versionId 2.1 gives
        // update_2.1.apk.
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
            .setTitle("版本更新 V$versionId")
            .setMimeType(APK_MIME)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, "update_$versionId.apk")
        // If queueing throws, the user gets a toast and no receiver is registered.
        val id = try {
            manager.enqueue(request)
        } catch (e: Exception) {
            ToastUtils.showShort("下载失败，请稍后重试")
            return
        }
        ToastUtils.showShort("开始下载新版本")
        appContext.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // The completion broadcast is sent for every download, so broadcasts for other ids
                // are ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != id) return
                c.unregisterReceiver(this)
                // A null uri means the downloaded file is not available, and this is treated as a
                // failed download.
                val apk = manager.getUriForDownloadedFile(id)
                if (apk == null) {
                    ToastUtils.showShort("下载失败，请稍后重试")
                    return
                }
                // NEW_TASK is required to start an activity from a non-activity context. The read
                // grant lets the installer open the content uri.
                val install = Intent(Intent.ACTION_VIEW)
                    .setDataAndType(apk, APK_MIME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    c.startActivity(install)
                } catch (e: Exception) {
                    ToastUtils.showShort("无法打开安装程序")
                }
            }
        }, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    companion object {
        private const val APK_MIME = "application/vnd.android.package-archive"
    }
}
