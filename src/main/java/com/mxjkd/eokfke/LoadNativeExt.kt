package com.mxjkd.eokfke

import android.app.Activity
import android.widget.FrameLayout

/** Receiver form of loadNative(activity, container, type) (own file: one file would clash). */
fun Activity.loadNative(container: FrameLayout?, type: Int = 0) = requestNativeAd(this, container, type)
