/*
 * Wraps an optional completion callback; invoking it does nothing when the callback is null.
 */
package com.draroria.earnmore.tab

internal class RetentionDialogCallback(private val complete: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        complete?.invoke()
    }
}
