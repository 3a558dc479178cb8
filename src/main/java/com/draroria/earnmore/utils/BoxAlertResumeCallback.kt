/*
 * Wraps a continuation as a plain callback that resumes the suspended caller with null.
 */
package com.draroria.earnmore.utils

import kotlin.coroutines.resume

/**
 * 宝箱动画结束后恢复协程
 */
internal class BoxAlertResumeCallback(
    private val continuation: kotlin.coroutines.Continuation<Any?>
) : () -> Unit {
    override fun invoke() {
        continuation.resume(null)
    }
}
