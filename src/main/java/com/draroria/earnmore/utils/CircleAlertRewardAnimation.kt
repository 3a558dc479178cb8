/*
 * Suspends the caller until the handler reports that every reward animation has finished;
 * result.data must not be null, or !! throws.
 */
package com.draroria.earnmore.utils

import com.brararel.kwnet.BaseEntity
import com.draroria.earnmore.entity.RewardResultEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend inline fun circleAlertRewardAnimation(handler: RoundHandler, result: BaseEntity<RewardResultEntity>) {
    suspendCoroutine<Unit> { su ->
        handler.startAllRewardAnimation(result.data!!) {
            // The completion callback resumes with Unit, so the caller continues only after the
            // animation ends.
            su.resume(Unit)
        }
    }
}
