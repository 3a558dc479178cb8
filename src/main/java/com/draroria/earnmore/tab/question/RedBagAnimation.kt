/*
 * Suspends the caller until the red-bag animation for the reward's redAmount finishes.
 */
package com.draroria.earnmore.tab.question

import com.draroria.earnmore.entity.QuestionRewardEntity
import com.draroria.earnmore.utils.AnimaUtils
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun SongAdapterHelper.playRedBagAnimation(entity: BaseEntity<QuestionRewardEntity>) {
    // Resumes only from endCallback, so the coroutine stays suspended if the animation never calls
    // it.
    return suspendCoroutine { con ->
        AnimaUtils.start(
            entity.data?.redAmount, view.getRedBagView(), endCallback = { con.resume(Unit) }
        )
    }
}
