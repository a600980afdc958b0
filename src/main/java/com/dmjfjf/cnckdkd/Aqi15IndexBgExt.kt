package com.dmjfjf.cnckdkd

/** Extension form of [getAqi15IndexBg] (kept in its own file: one file would clash on the JVM). */
fun String.getAqi15IndexBg(): Int = getAqi15IndexBg(this)
