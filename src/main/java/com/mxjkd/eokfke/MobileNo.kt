package com.mxjkd.eokfke

private val MOBILE_REGEX = Regex("^1[3-9]\\d{9}$")

/** A mainland mobile number: 11 digits starting with 13-19. */
fun String.isMobileNO(): Boolean = MOBILE_REGEX.matches(this)
