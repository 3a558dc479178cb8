package com.draroria.earnmore.utils

import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.otherViews.RedBagView
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.suspendCoroutine

/**
 * 显示宝箱奖励（suspend版本）
 */
internal suspend fun showBoxReward(
    rewardResultEntity: BaseEntity<RewardResultEntity>,
    diamondView: RedBagView?
): Any? = suspendCoroutine { continuation ->
    // 播放宝箱领取动画
    AnimaUtils.start(
        null, null,
        rewardResultEntity.data?.allDiamond,
        diamondView,
        null, null, null,
        BoxAlertResumeCallback(continuation)
    )
}
