/*
 * Finds the release channel in the manifest meta-data once per process, caching the result; later
 * calls return the cache whatever context is passed.
 */
package com.common.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    private const val DEFAULT_CHANNEL = "official"
    private var channel: String? = null

    /** The release channel from the manifest meta-data "UMENG_CHANNEL" (or "CHANNEL"). */
    @JvmStatic
    fun getChannel(context: Context): String {
        channel?.let { return it }
        val value = try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // "UMENG_CHANNEL" wins; "CHANNEL" is read only when the first key is absent.
            info.metaData?.get("UMENG_CHANNEL")?.toString() ?: info.metaData?.get("CHANNEL")?.toString()
        } catch (e: Exception) {
            null
        }
        // A missing or empty value falls back to "official", and that fallback is cached too.
        val result = if (value.isNullOrEmpty()) DEFAULT_CHANNEL else value
        channel = result
        return result
    }
}
