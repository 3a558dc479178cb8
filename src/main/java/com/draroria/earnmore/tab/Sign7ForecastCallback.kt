/*
 * Adapts a no-argument dialog callback to resume a coroutine, which always receives a null
 * ATAdInfo.
 */
package com.draroria.earnmore.tab

import com.anythink.core.api.ATAdInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class Sign7ForecastCallback(private val continuation: Continuation<ATAdInfo?>) :
    () -> Unit {
    override fun invoke() {
        resumeWithNull()
    }
    fun resumeWithNull() {
        continuation.resume(null)
    }
}
