/*
 * Models a reward result that Gson fills from JSON; every field is nullable, so a key missing from
 * the response leaves its field null.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class RewardResultEntity(

    @SerializedName(value = "allDiamond", alternate = ["diamondNum", "diamondReward", "taskDiamond", "diamond"])
    var allDiamond:Double?,

    @SerializedName(value = "allRed", alternate = ["taskReward", "allRedAmount", "redNum", "redAmount"])
    var allRed : Double?,

    @SerializedName(value = "portionReward",alternate = ["aroundAmount"])
    var portionReward: Double?,
    /**
     * 转盘是否有次数
     * */
    @SerializedName("lotteryYards")
    var lotteryYards: Boolean?,
    /**
     * 转盘有次数时，存在 轮盘剩余次数
     * */
    @SerializedName("aroundTime")
    var aroundTime: Int?,

    @SerializedName("amount")
    var amount: Double?,

    @SerializedName("signPopupAmount")
    var signPopupAmount:Double?,

    @SerializedName("signPopupDiamond")
    var signPopupDiamond:Double?,

    @SerializedName("dialogTime")
    var dialogTime: Int?,
)
