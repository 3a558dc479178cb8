/*
 * Bridges the dialog's boolean answer to a suspended caller by resuming its continuation with it.
 */
package com.draroria.earnmore.launch

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AgainCheckResultCallback(private val continuation: Continuation<Boolean>) : (Boolean) -> Unit {
    override fun invoke(isSure: Boolean) = continuation.resume(isSure)

}
