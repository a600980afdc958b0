package com.dmjfjf.cnckdkd

import java.util.Calendar
import java.util.Date

object TimeUtils {
    private val WEEK = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /** Day-of-week name ("周一") of [date]; "" when it is null. */
    @JvmStatic
    fun getDayOfWeek(date: Date?): String {
        if (date == null) return ""
        val calendar = Calendar.getInstance()
        calendar.time = date
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
