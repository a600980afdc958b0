package com.dmjfjf.cnckdkd

import java.math.BigDecimal
import java.math.RoundingMode

/** Exact decimal arithmetic for the widget's memory figures. */
object MathUtils {

    @JvmStatic
    fun sub(v1: Double, v2: Double): Double =
        BigDecimal(v1.toString()).subtract(BigDecimal(v2.toString())).toDouble()

    /** v1 / v2 rounded half-up to [scale] decimals. */
    @JvmStatic
    fun div(v1: Double, v2: Double, scale: Int): Double =
        BigDecimal(v1.toString()).divide(BigDecimal(v2.toString()), scale, RoundingMode.HALF_UP).toDouble()
}
