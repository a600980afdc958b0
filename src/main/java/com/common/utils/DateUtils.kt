package com.common.utils

import com.dmjfjf.cnckdkd.TimeUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    private val WEEK_LONG = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /** Parses [s] with [pattern]; null when it is empty or does not match. */
    @JvmStatic
    fun strToDate(s: String?, pattern: String): Date? {
        if (s.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(s)
        } catch (e: ParseException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** Formats [date] with [pattern]; "" when it is null. */
    @JvmStatic
    fun dateToStr(date: Date?, pattern: String): String {
        if (date == null) return ""
        return SimpleDateFormat(pattern, Locale.CHINA).format(date)
    }

    /** "今天" / "明天" / "周X" for a "yyyy-MM-dd" date. */
    @JvmStatic
    fun getWeek(date: String?): String? {
        val d = strToDate(date, "yyyy-MM-dd") ?: return null
        val today = Calendar.getInstance()
        val day = Calendar.getInstance().apply { time = d }
        val diff = dayNumber(day) - dayNumber(today)
        return when (diff) {
            0L -> "今天"
            1L -> "明天"
            else -> TimeUtils.getDayOfWeek(d)
        }
    }

    /** [year, month (1-12), day] of [date] (today when null). */
    @JvmStatic
    fun getCurrentDate(date: Date?): IntArray {
        val c = Calendar.getInstance()
        if (date != null) c.time = date
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    /** "星期X" of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") time. */
    @JvmStatic
    fun getWeekDay(dateTime: String): String {
        val d = strToDate(dateTime, "yyyy-MM-dd HH:mm:ss") ?: strToDate(dateTime, "yyyy-MM-dd") ?: return ""
        val c = Calendar.getInstance().apply { time = d }
        return WEEK_LONG[c.get(Calendar.DAY_OF_WEEK) - 1]
    }

    private fun dayNumber(c: Calendar): Long {
        val copy = Calendar.getInstance()
        copy.clear()
        copy.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        return (copy.timeInMillis + copy.get(Calendar.ZONE_OFFSET) + copy.get(Calendar.DST_OFFSET)) / 86_400_000L
    }
}
