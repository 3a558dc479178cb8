/*
 * A shared no-op callback for places that require a () -> Unit.
 */
package com.draroria.earnmore.tab

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
