/*
 * Suspends until AnimaUtils finishes an animation given the response's allRed and allDiamond, then
 * resumes with null.
 */
package com.draroria.earnmore.tab.question

import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.utils.AnimaUtils
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun animateWithdrawReward(
    result: BaseEntity<RewardResultEntity>,
): Any? = suspendCoroutine { cont ->
    AnimaUtils.start(
        result.data?.allRed,
        null,
        result.data?.allDiamond,
        null,
        null,
        null,
        null
    ) {
        cont.resume(null)
    }
}
