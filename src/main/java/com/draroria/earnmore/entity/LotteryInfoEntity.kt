/*
 * Carries lottery status and prize details parsed from JSON, including draw count, progress
 * values, today's and weekly reward figures, and a reward description.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so keys missing from the JSON leave null and callers must handle it.
 */
data class LotteryInfoEntity(
    @SerializedName("lotteryNum")
    var lotteryNum: Int?,
    @SerializedName("lotteryTime")
    var lotteryTime: String?,
    @SerializedName("progressBar")
    var progressBar: Int?,
    @SerializedName("progressMax")
    var progressMax: Int?,
    @SerializedName("todayRewardNum")
    var todayRewardNum: Int?,
    @SerializedName("prizeImageUrl")
    var prizeImageUrl: String?,
    @SerializedName("prizeName")
    var prizeName: String?,
    @SerializedName("weekRewardSum")
    var weekRewardSum: Double?,
    @SerializedName("rewardIntro")
    var rewardIntro: String?
)
