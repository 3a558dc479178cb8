package com.draroria.earnmore.otherViews.sign

import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.entity.Sign7ListEntity

/**
 * 签到效果监听
 */
interface SignContentListener {
    /**
     * 签到完成
     * @param tomorrow 明日签到内容
     * @param reward 签到结果
     */
    fun signFinished(tomorrow: Sign7ListEntity.Sign?, reward: RewardResultEntity?, isSuccess: Boolean,watchVideo:Boolean)

    /**
     * 签到点击
     * @param watchVideo 是否看视频
     */
    fun signClick(watchVideo: Boolean)

    /**
     * 签到完成后是否需要刷新数据
     */
    fun signFinishedNeedToRefreshData():Boolean
    /**
     * 关闭按钮
     */
    fun close()

}
