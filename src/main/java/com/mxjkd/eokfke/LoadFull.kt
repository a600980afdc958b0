package com.mxjkd.eokfke

import android.app.Activity

/** Full-screen video ad, then [block] (always runs). */
fun loadFull(activity: Activity, block: () -> Unit) = requestScreenAd(activity, block)
