/*
 * Lets a coroutine wait on three jobs by polling their completion flags on a plain thread, then
 * resuming the stored continuation once.
 */
package com.draroria.earnmore.launch

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.Job

internal class AdJobWaiter(
    private val configJob: Job,
    private val adInitJob: Job,
    private val switchJob: Job,
    private val continuationQuery: Continuation<Any?>
) : Runnable {
    override fun run() {
        // Checks every 100 ms; cancelled jobs also count as completed, so the loop ends either
        // way.
        while (true) {
            val isConfigJobCompleted = configJob.isCompleted
            val isInitJobCompleted = adInitJob.isCompleted
            val isSwitchJobCompleted = switchJob.isCompleted
            if (isConfigJobCompleted && isInitJobCompleted && isSwitchJobCompleted) {
                break
            }
            Thread.sleep(100)
        }
        continuationQuery.resume(null)
    }

}
