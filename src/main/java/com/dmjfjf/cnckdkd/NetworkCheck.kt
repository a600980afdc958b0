/*
 * Reports whether the active network is connected, giving false when the connectivity service or
 * active network info is missing; MainApplication.CONTEXT must be set first.
 */
package com.dmjfjf.cnckdkd

import android.content.Context
import android.net.ConnectivityManager
import com.gmsjw.ahdjej.MainApplication

/** True when the device has a connected network. */
@Suppress("DEPRECATION")
fun isInternetAvailable(): Boolean {
    val cm = MainApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false
    val info = cm.activeNetworkInfo
    return info != null && info.isConnected
}
