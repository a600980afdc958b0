package com.common.util

import com.dmjfjf.cnckdkd.TimeUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object WeatherDates {
    private val inputPatterns = arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMdd")

    /** Reads a forecast date such as "2024-05-01" (optionally with a time) and writes it with [pattern]. */
    @JvmStatic
    fun getWeatherDate(time: String?, pattern: String): CharSequence? {
        if (time.isNullOrEmpty()) return ""
        for (p in inputPatterns) {
            try {
                val date = SimpleDateFormat(p, Locale.CHINA).apply { isLenient = false }.parse(time)
                if (date != null) return SimpleDateFormat(pattern, Locale.CHINA).format(date)
            } catch (e: ParseException) {
            }
        }
        return time
    }

    /** "周一" … "周日" for [date]. */
    @JvmStatic
    fun getDateOfWeek(date: Date?): CharSequence? = TimeUtils.getDayOfWeek(date)

    /** "05/01" for a date starting "2024-05-01"; a shorter text as it is, null as "". */
    @JvmStatic
    fun shortDate(date: String?): String =
        if (date != null && date.length >= 10) date.substring(5, 10).replace('-', '/') else date ?: ""
}
