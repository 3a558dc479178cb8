/*
 * Suspends the caller until configJob, adInitJob and switchJob have all completed, polling on a
 * newly started thread.
 */
package com.draroria.earnmore.launch

import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Job

internal suspend fun waitForJobs(
    configJob: Job,
    adInitJob: Job,
    switchJob: Job
) = suspendCoroutine { continuation ->
    Thread(
        AdJobWaiter(configJob, adInitJob, switchJob, continuation)
    ).start()
}
