/*
 * Plays the reward animation for a finished ad and suspends until it ends.
 */
package com.draroria.earnmore.flutter

import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.utils.AnimaUtils
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 广告完播回调
 */
suspend inline fun showAdReward(result: BaseEntity<RewardResultEntity>) = suspendCoroutine<Any?> {
    // Passes the red and diamond totals, both null when data is null, and leaves the other slots
    // null.
    AnimaUtils.start(result.data?.allRed, null, result.data?.allDiamond, null, null, null, null) {
        it.resume(null)
    }
}
