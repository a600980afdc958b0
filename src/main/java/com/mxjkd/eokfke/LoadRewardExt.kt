package com.mxjkd.eokfke

import android.app.Activity

/** Receiver form of loadReward(activity, block) (own file: one file would clash on the JVM). */
fun Activity.loadReward(block: () -> Unit) = requestScreenAd(this, block)
