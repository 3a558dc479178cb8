/*
 * Resumes a suspended coroutine with null when invoked, for example when the red bag animation
 * ends.
 */
package com.draroria.earnmore.tab.home

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class HomePresenterNewDeviceAlertResume(
    private val continuation: Continuation<Any?>,
) : () -> Unit {
    override fun invoke() {
        continuation.resume(null)
    }
}
