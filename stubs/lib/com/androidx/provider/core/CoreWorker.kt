// Stand-in for the ad SDK's background worker start-up (nothing to start without the SDK).
package com.androidx.provider.core

import android.content.Context

object CoreWorker {
    fun init(context: Context) {
    }
}
