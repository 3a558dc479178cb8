/*
 * Resumes its Continuation with the given Int; a second call throws, since a Continuation resumes
 * once.
 */
package com.draroria.earnmore.flutter

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LotteryCodeResultCallback2(
    private val continuation: Continuation<Int>
): (Int) -> Unit {
    override fun invoke(p1: Int) {
        continuation.resume(p1)
    }
}
