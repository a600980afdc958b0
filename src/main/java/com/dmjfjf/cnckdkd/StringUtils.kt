/*
 * Null-or-empty test for any CharSequence; whitespace-only text counts as non-empty.
 */
package com.dmjfjf.cnckdkd

object StringUtils {
    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()
}
