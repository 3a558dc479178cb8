/*
 * Reloads the fragment's data, then refreshes it and runs the optional completion callback.
 */
package com.draroria.earnmore.tab

private class InitAfterReward(
        private val fragment: TaskFragmentNew,
        private val complete: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        fragment.initData {
            fragment.refreshData()
            complete?.invoke()
        }
    }
}
