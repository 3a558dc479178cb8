/*
 * Reloads the fragment's data and starts the 1000L countdown only when MainActivity hosts it, then
 * runs the red envelope guide.
 */
package com.draroria.earnmore.tab

import com.draroria.earnmore.MainActivity

class RefreshAfterRedBag(private val fragment: TaskFragmentNew) : () -> Unit {
    override fun invoke() {
        fragment.refreshData()
        // requireActivity throws IllegalStateException if the fragment is detached.
        val activity = fragment.requireActivity()
        if (activity is MainActivity) {
            activity.addCounterDownTimer(1000L)
        }
        fragment.guideDoRedEnvelopeTask()
    }
}
