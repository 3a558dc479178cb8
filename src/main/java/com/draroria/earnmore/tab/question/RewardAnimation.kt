/*
 * Starts one animation over both the red-bag and diamond views using the reward's redAmount and
 * diamond, and suspends until its end callback fires.
 */
package com.draroria.earnmore.tab.question

import com.draroria.earnmore.entity.QuestionRewardEntity
import com.draroria.earnmore.utils.AnimaUtils
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun SongAdapterHelper.playRewardAnimation(entity: BaseEntity<QuestionRewardEntity>) {
    // Resuming with null only wakes the caller; null data passes null for both amounts.
    suspendCoroutine<Any?> { con ->
        AnimaUtils.start(
            redReward = entity.data?.redAmount,
            redBagView = view.getRedBagView(),
            diamondReward = entity.data?.diamond,
            diamondView = view.getDiamondBagView(),
            endCallback = { con.resume(null) }
        )
    }
}
