package com.common.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object WeatherDates {
    private val inputPatterns = arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMdd")
    private val weekNames = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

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
    fun getDateOfWeek(date: Date?): CharSequence? {
        if (date == null) return ""
        val calendar = Calendar.getInstance()
        calendar.time = date
        return weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
