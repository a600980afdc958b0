// Stand-in for the ad SDK's config-finished callback (an abstract class, as SplashActivityZs constructs it).
package com.androidx.plate.callback

abstract class WorkCallBack {
    abstract fun onFinish()
}
