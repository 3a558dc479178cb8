/*
 * Completion callback with no payload, and the cause passed to onFailed may be null.
 */
package com.bytedance.android.livesdkapi.feed

interface CommonCallback {
    fun onSuccess()
    fun onFailed(e: Throwable?)
}
