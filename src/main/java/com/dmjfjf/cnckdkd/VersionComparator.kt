package com.dmjfjf.cnckdkd

object VersionComparator {
    /** True when [remote] is a higher dotted version than [current], e.g. "1.0.2" vs "1.1". */
    @JvmStatic
    fun isUpdata(current: String, remote: String): Boolean {
        val a = current.trim().trimStart('v', 'V').split(".")
        val b = remote.trim().trimStart('v', 'V').split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.filter { it.isDigit() }?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.filter { it.isDigit() }?.toIntOrNull() ?: 0
            if (y != x) return y > x
        }
        return false
    }
}
