/*
 * Works like circleAlertRewardAnimation, but the completion callback comes from
 * circleAlertRewardDone, which resumes the continuation with null.
 */
package com.draroria.earnmore.utils

import com.brararel.kwnet.BaseEntity
import com.draroria.earnmore.entity.RewardResultEntity
import kotlin.coroutines.suspendCoroutine

suspend fun circleAlertRewardAnimationAlt(handler: RoundHandler, result: BaseEntity<RewardResultEntity>) {
    suspendCoroutine<Any?> { cont ->
        handler.startAllRewardAnimation(result.data!!, circleAlertRewardDone(cont))
    }
}
