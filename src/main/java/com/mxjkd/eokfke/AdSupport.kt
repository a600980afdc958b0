package com.mxjkd.eokfke

import android.app.Activity
import android.widget.FrameLayout
import com.androidx.plate.PlateTools
import com.androidx.provider.core.CoreLuck
import com.androidx.provider.observer.LuckStatusObserver

/**
 * Asks the ad SDK for a full-screen ad (interstitial, full-screen video, reward) and runs [block]
 * once when it closes; with the ad switches off, or when the activity is going away, [block]
 * runs at once.
 */
internal fun requestScreenAd(activity: Activity, block: () -> Unit) {
    if (activity.isFinishing || !PlateTools.isTotalOnoff() || !PlateTools.isInsideOnoff()) {
        block()
        return
    }
    var done = false
    CoreLuck.requestV(
        activity,
        PlateTools.getPlateBeanByPID(PlateTools.decryption(PlateTools.PLATE_FIVE)),
        true,
        object : LuckStatusObserver() {
            override fun onClose() {
                if (!done) {
                    done = true
                    block()
                }
            }
        })
}

/**
 * Asks the ad SDK for a native ad in [container]. The container stays empty when the ad switches
 * are off or no ad comes. [type] 1 is the dialog-sized slot.
 */
internal fun requestNativeAd(activity: Activity, container: FrameLayout?, type: Int) {
    if (container == null || activity.isFinishing) return
    if (!PlateTools.isTotalOnoff() || !PlateTools.isInsideOnoff()) {
        container.removeAllViews()
        return
    }
    CoreLuck.requestS(
        activity,
        PlateTools.getPlateBeanByPID(PlateTools.decryption(PlateTools.PLATE_ZERO)),
        container,
        type == 1,
        object : LuckStatusObserver() {})
}
