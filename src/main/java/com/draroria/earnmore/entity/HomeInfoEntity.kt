package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

/**
 * 主页实体
 */
data class HomeInfoEntity(
    //钻石数量
    @SerializedName("diamondBalance") var diamondBalance: Double?,
    //附近红包个数
    @SerializedName("aroundRedCont") var aroundRedCont: Int?,
    //是否看视频
    @SerializedName("watchVideo") var watchVideo: Boolean?,
    //红包额度
    @SerializedName("redPacketBalance") var redPacketBalance: Double?,
    //true - 有任务还没领取
    @SerializedName("rewardCoupon") var rewardCoupon: Boolean = false,
    //是否签到
    @SerializedName("signState") var signState: Boolean?,
    //是否首次领取奖励用户
    @SerializedName("userChange") var userChange: Boolean = false
)
