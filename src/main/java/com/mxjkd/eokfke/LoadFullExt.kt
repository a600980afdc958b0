package com.mxjkd.eokfke

import android.app.Activity

/** Receiver form of loadFull(activity, block) (own file: one file would clash on the JVM). */
fun Activity.loadFull(block: () -> Unit) = requestScreenAd(this, block)
