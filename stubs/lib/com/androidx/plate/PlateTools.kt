// Stand-in for the ad/attribution SDK's PlateTools: every switch off, no marker, configs answer at once.
package com.androidx.plate

import android.app.Activity
import android.content.Context
import com.androidx.plate.callback.OaidCallBack
import com.androidx.plate.callback.WorkCallBack
import com.androidx.plate.user.PlateBean

object PlateTools {
    const val PLATE_ZERO = "PLATE_ZERO"
    const val PLATE_FIVE = "PLATE_FIVE"

    private var agree = false

    fun isExistMarker(): Boolean = false

    fun isTotalOnoff(): Boolean = false

    fun isInsideOnoff(): Boolean = false

    fun isInsideOpen(context: Context): Boolean = false

    fun isCreateWidget(context: Context): Boolean = false

    fun openDeviceMag(activity: Activity): Boolean = false

    fun insideOpenWall(activity: Activity, show: Boolean): Boolean = false

    fun getSeriesConfig(callBack: WorkCallBack) {
        callBack.onFinish()
    }

    fun getOaid(callBack: OaidCallBack) {
        callBack.onResult("")
    }

    fun getPlateBeanByPID(pid: String): PlateBean? = null

    fun decryption(value: String): String = value

    fun setAgree(agree: Boolean) {
        this.agree = agree
    }

    fun uploadClickAgree() {
    }

    fun uploadLaunchAndMark() {
    }
}
