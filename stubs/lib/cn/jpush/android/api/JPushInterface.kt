// Stand-in for JPush: the notification-open report is only written to the log, nothing is sent.
package cn.jpush.android.api

import android.content.Context
import android.util.Log

object JPushInterface {
    @JvmStatic
    fun reportNotificationOpened(context: Context, msgId: String, whichPushSDK: Byte) {
        Log.i("JPushInterface", "notification opened $msgId ($whichPushSDK)")
    }
}
