/*
 * Turns AnimaUtils.start's completion callback into a suspend call, animating result.data?.allRed
 * onto the fragment's redBag view and resuming the caller with null.
 */
package com.draroria.earnmore.tab

import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.utils.AnimaUtils
import com.brararel.kwnet.BaseEntity

import kotlin.coroutines.suspendCoroutine

// Suspends until the red bag animation has finished.
internal suspend fun playRedBagAnimation(
    result: BaseEntity<RewardResultEntity>,
    fragment: TaskFragmentNew,
): Any? = suspendCoroutine { continuation ->
    AnimaUtils.start(result.data?.allRed, fragment.redBag) {
        RedBagAnimationCallback(
            continuation
        ).invoke()
    }
}
