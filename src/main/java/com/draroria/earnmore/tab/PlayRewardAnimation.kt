/*
 * Turns the callback-based AnimaUtils.start into a suspend call. It passes the result's red and
 * diamond amounts together with the fragment's two bag views.
 */
package com.draroria.earnmore.tab

import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.utils.AnimaUtils
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// Suspends until the reward animation has finished.
internal suspend fun playRewardAnimation(result: BaseEntity<RewardResultEntity>, fragment: TaskFragmentNew) {
    suspendCoroutine<Any?> { continuation ->
        AnimaUtils.start(
                result.data?.allRed,
                fragment.redBag,
                result.data?.allDiamond,
                fragment.diamondBag,
        ) {
            // Resuming twice would throw.
            continuation.resume(null)
        }
    }
}
