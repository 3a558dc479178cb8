/*
 * Lets a plain no-argument callback end a coroutine suspension, so whoever awaits that
 * continuation receives null as the result.
 */
package com.draroria.earnmore.tab.question

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 回调时以null恢复挂起的continuation
 *
 */
internal class RequestForQuestionRewardCallback(
    private val continuation: Continuation<Any?>
) : () -> Unit {
    override fun invoke() {
        continuation.resume(null)
    }
}
