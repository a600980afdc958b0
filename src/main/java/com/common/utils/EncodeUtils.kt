/*
 * Encodes bytes to single-line Base64 and decodes Base64 back to bytes. Null or empty input gives
 * an empty result in both directions.
 */
package com.common.utils

import android.util.Base64

/** Base64 without line breaks. */
object EncodeUtils {
    @JvmStatic
    fun encode(bytes: ByteArray?): String {
        if (bytes == null || bytes.isEmpty()) return ""
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    @JvmStatic
    fun decode(data: String): ByteArray {
        if (data.isEmpty()) return ByteArray(0)
        return Base64.decode(data, Base64.DEFAULT)
    }
}
