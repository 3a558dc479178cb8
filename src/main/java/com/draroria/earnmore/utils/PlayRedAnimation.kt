/*
 * Suspends the caller until the RoundHandler's red-dot-only animation reports completion, then
 * resumes with null.
 */
package com.draroria.earnmore.utils

import com.draroria.earnmore.entity.RewardResultEntity
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

//播放纯红点的动画并返回
suspend fun RoundHandler.playRedAnimation(result: BaseEntity<RewardResultEntity>): Any? {
    return suspendCoroutine<Any?> {
        // Null data throws here instead of suspending.
        startOnlyRedAnimation(result.data!!) {
            it.resume(null)
        }
    }
}
