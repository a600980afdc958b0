/*
 * Receives CartoonApi results: finish gets non-empty reply text, and error covers every failure.
 */
package com.app.main.huoshan

interface LoadCallback {
    fun finish(data: String)
    fun error()
}
