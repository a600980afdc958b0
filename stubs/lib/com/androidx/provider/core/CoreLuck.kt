// Stand-in for the ad SDK's ad requester: no ad is shown, every request closes at once so the app goes on.
package com.androidx.provider.core

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.androidx.plate.user.PlateBean
import com.androidx.provider.observer.LuckStatusObserver

object CoreLuck {
    private val handler = Handler(Looper.getMainLooper())

    fun requestV(activity: Activity, bean: PlateBean?, flag: Boolean, observer: LuckStatusObserver) {
        handler.post { observer.onClose() }
    }

    fun requestS(activity: Activity, bean: PlateBean?, container: ViewGroup?, flag: Boolean, observer: LuckStatusObserver) {
        handler.post { observer.onClose() }
    }
}
