/*
 * Supplies an install id, cached in the prefs store after the first call, and the device
 * manufacturer from Build.
 */
package com.dmjfjf.cnckdkd

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import com.gmsjw.ahdjej.MainApplication
import java.util.UUID

object DeviceUtils {
    private const val KEY_DEVICE_ID = "device_unique_id"

    /** A stable id for this install: ANDROID_ID, or a saved random UUID when there is none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getUniqueDeviceId(): String {
        val saved = SpUtils.getString(KEY_DEVICE_ID)
        if (saved.isNotEmpty()) return saved
        var id = Settings.Secure.getString(MainApplication.CONTEXT.contentResolver, Settings.Secure.ANDROID_ID)
        // An empty id, or one equal to this fixed value, is replaced by a random UUID with its
        // dashes removed.
        if (id.isNullOrEmpty() || id == "9774d56d682e549c") {
            id = UUID.randomUUID().toString().replace("-", "")
        }
        // Once saved, later calls return this value and do not read ANDROID_ID again.
        SpUtils[KEY_DEVICE_ID] = id
        return id
    }

    @JvmStatic
    fun getManufacturer(): String? = Build.MANUFACTURER
}
