package com.mxjkd.eokfke

import android.app.Activity

/** Interstitial ad, then [block] (always runs). */
fun loadInter(activity: Activity, block: () -> Unit) = requestScreenAd(activity, block)
