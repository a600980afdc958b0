package com.data.bean

/** One pollutant row: short name, long name, value and its level text. */
class AirQualityItem(val name: String, val type: String, val value: Int, val status: String)
