package com.mxjkd.eokfke

import android.app.Activity
import android.widget.FrameLayout

/** Native ad into [container] (may stay empty). */
fun loadNative(activity: Activity, container: FrameLayout?, type: Int = 0) = requestNativeAd(activity, container, type)
