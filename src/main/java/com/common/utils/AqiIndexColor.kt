package com.common.utils

import com.common.util.WeatherIcons

/** Colour of an air-quality level text (same mapping as WeatherIcons.getAqiIndexColor). */
fun getAqiIndexColor(quality: String): Int = WeatherIcons.getAqiIndexColor(quality)
