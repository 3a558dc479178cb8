/*
 * Picks the reward to display for a sign-in day.
 */
@file:JvmName("Sign7ListEntityKt")

package com.draroria.earnmore.entity

fun Sign7ListEntity.Sign.getShowReward(): Sign7ListEntity.Reward? {
    // Returns null when signListReward is null or holds no type 1 or 3 reward.
    return signListReward?.firstOrNull { it.rewardType == 1 || it.rewardType == 3 }
}

@JvmName("showRewardOf")
fun getShowReward(sign: Sign7ListEntity.Sign): Sign7ListEntity.Reward? = sign.getShowReward()
