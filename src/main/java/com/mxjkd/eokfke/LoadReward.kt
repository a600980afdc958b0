package com.mxjkd.eokfke

import android.app.Activity

/** Rewarded video ad, then [block] (always runs). */
fun loadReward(activity: Activity, block: () -> Unit) = requestScreenAd(activity, block)
