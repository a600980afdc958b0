// Stand-in for the ad SDK's OAID result callback.
package com.androidx.plate.callback

interface OaidCallBack {
    fun onResult(s: String?)
}
