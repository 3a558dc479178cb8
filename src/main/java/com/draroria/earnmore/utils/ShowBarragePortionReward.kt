/*
 * Plays the partial red-packet reward animation from a reward result and suspends the caller until
 * AnimaUtils calls back.
 */
package com.draroria.earnmore.utils

import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.otherViews.RedBagView
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun RewardAlertUtils.showBarragePortionReward(
    result: BaseEntity<RewardResultEntity>,
    view: RedBagView?
) = suspendCoroutine<Any?> { continuation ->
    AnimaUtils.start(
        redReward = result.data?.portionReward,
        redBagView = view,
    ) {
        // A null result.data gives a null portionReward, and the resume value is always null.
        continuation.resume(null)
    }
}
