/*
 * Shared () -> Unit that does nothing when invoked.
 */
package com.draroria.earnmore.tab.question

object NoOpCallback : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
