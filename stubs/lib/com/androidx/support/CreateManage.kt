// Stand-in for the ad SDK's server-time sync (no SDK server to ask).
package com.androidx.support

object CreateManage {
    fun requestCurrentTime() {
    }
}
