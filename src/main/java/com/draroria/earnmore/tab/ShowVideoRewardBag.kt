/*
 * Plays the diamond reward animation for a video reward and suspends the caller until the
 * animation callback runs.
 */
package com.draroria.earnmore.tab

import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.utils.AnimaUtils
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun TaskFragmentNew.showVideoRewardBag(res: BaseEntity<RewardResultEntity>, current: Int) {
    val d = res.data?.allDiamond
    val v = diamondBag
    // Only counts 2, 9 and 19 get a tip (2x, 3x and 5x); any other value passes null.
    val num = when (current) {
        2 -> "已翻2倍"
        9 -> "已翻3倍"
        19 -> "已翻5倍"
        else -> null
    }
    suspendCoroutine<Any?> { continuation ->
        AnimaUtils.start(
            diamondReward = d,
            diamondView = v,
            tip = num
        ) {
            // The suspended caller resumes only once this callback runs.
            continuation.resume(null)
        }
    }


}
