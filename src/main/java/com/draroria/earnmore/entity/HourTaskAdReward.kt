package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson payload of the hourly task's ad reward: flag true means the amount in result was paid in,
 * false that it is only withdrawable today. Both are nullable, so a missing key leaves them null.
 */
data class HourTaskAdReward(
    @SerializedName("flag") var flag: Boolean?,
    @SerializedName("result") var result: Double?
)
