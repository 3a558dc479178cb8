/*
 * Gson-mapped limit reward state: current amount, countdown and caps, where limitAmount2 decides
 * whether the Max button stays hidden.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key absent from the JSON leaves that field null.
 */
data class LimitRewardInfoEntity(
    //当前奖励红包金额
    @SerializedName("amount") var amount : Double?,
    //倒计时返回0时候，显示0
    @SerializedName("countdown") var countdown : Int?,
    //奖励最大值
    @SerializedName("limitAmount") var limitAmount : Double?,
    //历史领取的最大值，达到以后隐藏Max按钮
    @SerializedName("limitAmount2") var limitAmount2 : Double?,
    //看视频后的金额，不需要管
    @SerializedName("limitAmount3") var limitAmount3 : Double?,
    //曝光记录金额，不需要管
    @SerializedName("tempAmount") var tempAmount : Double?
)
