/*
 * Resumes the held coroutine with the received Int, bridging an Int callback into suspension.
 */
package com.draroria.earnmore.flutter

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LotteryCodeResultCallback(
    private val continuation: Continuation<Int>
): (Int) -> Unit {
    override fun invoke(p1: Int) {
        continuation.resume(p1)
    }
}
