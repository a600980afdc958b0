package com.mxjkd.eokfke

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.gmsjw.ahdjej.MainApplication
import java.io.File
import java.util.Locale

// RAM and internal-storage figures for the desktop widget. Totals are text "<n>GB" (MainActivity
// strips "GB" and parses the number); available sizes are bytes, turned into GB by getUnitValue.

private fun gbText(bytes: Long): String =
    String.format(Locale.US, "%.2fGB", bytes / 1024.0 / 1024.0 / 1024.0)

/** Total RAM, e.g. "3.72GB", from /proc/meminfo (MemTotal) or else the ActivityManager. */
fun getTotalRam(): String? {
    var total = 0L
    try {
        File("/proc/meminfo").bufferedReader().use { reader ->
            val line = reader.readLine()
            if (line != null && line.startsWith("MemTotal")) {
                total = line.replace(Regex("[^0-9]"), "").toLong() * 1024L
            }
        }
    } catch (e: Exception) {
    }
    if (total <= 0L) {
        val am = MainApplication.CONTEXT.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        total = info.totalMem
    }
    return gbText(total)
}

/** Free RAM in bytes. */
fun Context.getSystemAvaialbeMemorySize(): Long {
    val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val info = ActivityManager.MemoryInfo()
    am.getMemoryInfo(info)
    return info.availMem
}

/** [size] bytes in GB when [divisor] is 1024 (size / divisor³). */
fun getUnitValue(size: Long, divisor: Float): Double =
    size / divisor.toDouble() / divisor.toDouble() / divisor.toDouble()

/** Total internal storage, e.g. "57.30GB". */
fun getToalAvailableInternalMemorySize(): String? {
    val stat = StatFs(Environment.getDataDirectory().path)
    return gbText(stat.blockCountLong * stat.blockSizeLong)
}

/** Free internal storage in bytes. */
fun getAvailableInternalMemorySize(): Long {
    val stat = StatFs(Environment.getDataDirectory().path)
    return stat.availableBlocksLong * stat.blockSizeLong
}
