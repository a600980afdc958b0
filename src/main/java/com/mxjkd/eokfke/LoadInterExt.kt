package com.mxjkd.eokfke

import android.app.Activity

/** Receiver form of loadInter(activity, block) (own file: one file would clash on the JVM). */
fun Activity.loadInter(block: () -> Unit) = requestScreenAd(this, block)
