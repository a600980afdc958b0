// Stand-in for the ad SDK's ad status observer (an abstract class, as MainActivity constructs it).
package com.androidx.provider.observer

abstract class LuckStatusObserver {
    open fun onClose() {
    }

    open fun onShow() {
    }
}
