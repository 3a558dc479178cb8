/*
 * Refreshes the fragment's data right away, then runs the optional completion callback.
 */
package com.draroria.earnmore.tab

internal class RefreshAfterReward(
        private val fragment: TaskFragmentNew,
        private val complete: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        fragment.refreshData()
        complete?.invoke()
    }
}
