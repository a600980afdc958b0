package com.ads.loader

import android.app.Activity
import com.mxjkd.eokfke.loadReward

/** Rewarded ad before a photo-effect style, then [block] (always runs). */
fun loadHSReward(activity: Activity, block: () -> Unit) = loadReward(activity, block)
