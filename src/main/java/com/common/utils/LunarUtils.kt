/*
 * Converts a Gregorian date into lunar month, lunar day and stem-branch year names. solarToLunar
 * counts whole days from 1900-01-31 and subtracts whole lunar years using yearDays. It then
 * subtracts months using monthDays, inserting the leap month after its ordinary month with
 * leapDays. What remains is the zero-based day within the month. Every bit reader indexes the
 * table by year minus 1900, so the years passed to them must lie in the table's range.
 */
package com.common.utils

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * Solar (Gregorian) date to Chinese lunar date, for 1900-01-31 .. 2100.
 * Each table entry holds one lunar year: bits 15..4 say which of months 1..12 have 30 days,
 * the low 4 bits the leap month (0 = none), bit 16 whether the leap month has 30 days.
 */
object LunarUtils {
    private val LUNAR_INFO = intArrayOf(
        0x04bd8,0x04ae0,0x0a570,0x054d5,0x0d260,0x0d950,0x16554,0x056a0,0x09ad0,0x055d2,
        0x04ae0,0x0a5b6,0x0a4d0,0x0d250,0x1d255,0x0b540,0x0d6a0,0x0ada2,0x095b0,0x14977,
        0x04970,0x0a4b0,0x0b4b5,0x06a50,0x06d40,0x1ab54,0x02b60,0x09570,0x052f2,0x04970,
        0x06566,0x0d4a0,0x0ea50,0x06e95,0x05ad0,0x02b60,0x186e3,0x092e0,0x1c8d7,0x0c950,
        0x0d4a0,0x1d8a6,0x0b550,0x056a0,0x1a5b4,0x025d0,0x092d0,0x0d2b2,0x0a950,0x0b557,
        0x06ca0,0x0b550,0x15355,0x04da0,0x0a5b0,0x14573,0x052b0,0x0a9a8,0x0e950,0x06aa0,
        0x0aea6,0x0ab50,0x04b60,0x0aae4,0x0a570,0x05260,0x0f263,0x0d950,0x05b57,0x056a0,
        0x096d0,0x04dd5,0x04ad0,0x0a4d0,0x0d4d4,0x0d250,0x0d558,0x0b540,0x0b6a0,0x195a6,
        0x095b0,0x049b0,0x0a974,0x0a4b0,0x0b27a,0x06a50,0x06d40,0x0af46,0x0ab60,0x09570,
        0x04af5,0x04970,0x064b0,0x074a3,0x0ea50,0x06b58,0x05ac0,0x0ab60,0x096d5,0x092e0,
        0x0c960,0x0d954,0x0d4a0,0x0da50,0x07552,0x056a0,0x0abb7,0x025d0,0x092d0,0x0cab5,
        0x0a950,0x0b4a0,0x0baa4,0x0ad50,0x055d9,0x04ba0,0x0a5b0,0x15176,0x052b0,0x0a930,
        0x07954,0x06aa0,0x0ad50,0x05b52,0x04b60,0x0a6e6,0x0a4e0,0x0d260,0x0ea65,0x0d530,
        0x05aa0,0x076a3,0x096d0,0x04afb,0x04ad0,0x0a4d0,0x1d0b6,0x0d250,0x0d520,0x0dd45,
        0x0b5a0,0x056d0,0x055b2,0x049b0,0x0a577,0x0a4b0,0x0aa50,0x1b255,0x06d20,0x0ada0,
        0x14b63,0x09370,0x049f8,0x04970,0x064b0,0x168a6,0x0ea50,0x06b20,0x1a6c4,0x0aae0,
        0x0a2e0,0x0d2e3,0x0c960,0x0d557,0x0d4a0,0x0da50,0x05d55,0x056a0,0x0a6d0,0x055d4,
        0x052d0,0x0a9b8,0x0a950,0x0b4a0,0x0b6a6,0x0ad50,0x055a0,0x0aba4,0x0a5b0,0x052b0,
        0x0b273,0x06930,0x07337,0x06aa0,0x0ad50,0x14b55,0x04b60,0x0a570,0x054e4,0x0d160,
        0x0e968,0x0d520,0x0daa0,0x16aa6,0x056d0,0x04ae0,0x0a9d4,0x0a2d0,0x0d150,0x0f252,
        0x0d520
    )
    private val MONTH_NAMES = arrayOf("正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月")
    private val DIGITS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
    private val STEMS = arrayOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")
    private val BRANCHES = arrayOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")

    /**
     * The low 4 bits give the leap month's number; for example, 6 means the leap month follows
     * month 6.
     */
    private fun leapMonth(y: Int) = LUNAR_INFO[y - 1900] and 0xf
    private fun leapDays(y: Int) = if (leapMonth(y) == 0) 0 else if (LUNAR_INFO[y - 1900] and 0x10000 != 0) 30 else 29
    /**
     * `0x10000 shr m` selects bit 16 − m: month 1 reads bit 15 (0x8000) and month 12 reads bit 4
     * (0x10).
     */
    private fun monthDays(y: Int, m: Int) = if (LUNAR_INFO[y - 1900] and (0x10000 shr m) != 0) 30 else 29
    /**
     * A year is twelve ordinary months plus its leap month, if any, each of 29 or 30 days.
     */
    private fun yearDays(y: Int): Int {
        var sum = leapDays(y)
        for (m in 1..12) sum += monthDays(y, m)
        return sum
    }

    /**
     * d runs 1..30: 1 gives 初一, 10 gives 初十, 15 gives 十五, 20 gives 二十, 21 gives 廿一, and 30 gives
     * 三十.
     */
    private fun dayName(d: Int): String = when {
        d <= 10 -> "初" + DIGITS[d - 1]
        d < 20 -> "十" + DIGITS[d - 11]
        d == 20 -> "二十"
        d < 30 -> "廿" + DIGITS[d - 21]
        else -> "三十"
    }

    /**
     * month is 1..12. Returns [lunar month name (闰 for a leap month), lunar day name, stem-branch year],
     * e.g. 2024-02-10 gives ["正月", "初一", "甲辰年"].
     */
    @JvmStatic
    fun solarToLunar(year: Int, month: Int, day: Int): Array<String> {
        // Both calendars are cleared and set in UTC, so their difference is an exact number of
        // days with no daylight-saving or time-of-day remainder.
        val utc = TimeZone.getTimeZone("UTC")
        val start = GregorianCalendar(utc).apply { clear(); set(1900, Calendar.JANUARY, 31) }
        val target = GregorianCalendar(utc).apply { clear(); set(year, month - 1, day) }
        // Offset 0 maps to month 1, day 1 of lunar year 1900.
        var offset = ((target.timeInMillis - start.timeInMillis) / 86400000L).toInt()
        var y = 1900
        // The loop stops at 2100 so the table index never passes the last year.
        while (y < 2100 && offset >= yearDays(y)) {
            offset -= yearDays(y)
            y++
        }
        val leap = leapMonth(y)
        var m = 1
        var isLeap = false
        // Months are walked in order. When the ordinary month matching the leap number is used up,
        // the next step counts its leap twin with leapDays, and only after that does m advance.
        while (true) {
            val days = if (isLeap) leapDays(y) else monthDays(y, m)
            if (offset < days) break
            offset -= days
            if (!isLeap && leap == m) {
                isLeap = true
            } else {
                isLeap = false
                m++
            }
        }
        // This is the position in the 60-year cycle, with 1864 at 0 (STEMS[0] + BRANCHES[0]); the
        // double modulo keeps it non-negative. For 2024, 160 % 60 = 40, giving 甲 (40 % 10 = 0) and
        // 辰 (40 % 12 = 4). The lunar year y is used, so a January date before the lunar new year
        // takes the previous year's name.
        val cycle = ((y - 1864) % 60 + 60) % 60
        return arrayOf(
            (if (isLeap) "闰" else "") + MONTH_NAMES[m - 1],
            dayName(offset + 1),
            STEMS[cycle % 10] + BRANCHES[cycle % 12] + "年"
        )
    }
}
