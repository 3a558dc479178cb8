/*
 * Plays the total red-packet and diamond reward animations from one reward result, and suspends
 * the caller until AnimaUtils reports that they are done.
 */
package com.draroria.earnmore.utils

import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.otherViews.RedBagView
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun RewardAlertUtils.showBarrageAllReward(
        result: BaseEntity<RewardResultEntity>,
redBagView: RedBagView?,
diamondView: RedBagView?
) = suspendCoroutine<Any?> { continuation ->

    AnimaUtils.start(
        redReward = result.data?.allRed,
        redBagView = redBagView,
        diamondReward = result.data?.allDiamond,
        diamondView = diamondView,
    ) {
        // Resumes with null, so the call only marks when the animation ends.
        continuation.resume(null)
    }

}
