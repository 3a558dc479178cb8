/*
 * Runs AnimaUtils.start with the reward's red amount and the fragment's red-bag view, suspending
 * until the animation's completion callback fires.
 */
package com.draroria.earnmore.tab.question

import com.draroria.earnmore.entity.NewUserToReceiveEntity
import com.draroria.earnmore.utils.AnimaUtils
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun showRedBagAlert(entity: BaseEntity<NewUserToReceiveEntity>, handler: QuestionHandler) {
    // If data or redNum is null, null is passed as the amount.
    suspendCoroutine<Any?> { continuation ->
        AnimaUtils.start(
            entity.data?.redNum?.toDouble(),
            handler.fragment.getRedBagView()
        ) {
            // 必须执行回调接口才能继续执行自己的代码
            continuation.resume(null)
        }
    }
}
