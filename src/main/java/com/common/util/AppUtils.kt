/*
 * Reads the app's versionName from the package manager with the application context, returning an
 * empty string on any failure.
 */
package com.common.util

import com.gmsjw.ahdjej.MainApplication

object AppUtils {
    /** versionName of the installed app ("" when unknown). */
    @JvmStatic
    fun getAppVersionName(): String =
        try {
            val context = MainApplication.CONTEXT
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
}
