/*
 * Outcome of a network call: Success carrying data, or Error carrying an exception.
 */
package com.data.model.result

sealed class NetResult<out T> {
    class Success<out T>(val data: T) : NetResult<T>()
    class Error(val exception: Exception) : NetResult<Nothing>()
}
