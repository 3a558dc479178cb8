/*
 * Gson maps a JSON object onto TaskEntity and each element of its dayTaskList array onto a nested
 * DayTask; the @SerializedName keys match the property names, so renaming a property keeps its
 * JSON key.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field except diamondBalance is nullable, so an absent key leaves null; diamondBalance is a
 * non-null Double that reads 0.0 when absent.
 */
data class TaskEntity(
    @SerializedName("dayTaskList")
    var dayTaskList: List<DayTask>?,
    @SerializedName("diamondCount")
    var diamondCount: Int?,
    @SerializedName("times")
    var times: Int?,
    @SerializedName("text")
    var text: String?,
    @SerializedName("diamondBalance")
    var diamondBalance: Double = 0.0,
) {
    data class DayTask(
        @SerializedName("doneTimes")
        var doneTimes: Int?,
        @SerializedName("id")
        var id: Int?,
        @SerializedName("reward")
        var reward: Double?,
        @SerializedName("state")
        var state: Int?,
        @SerializedName("rewardType")
        var rewardType: Int?,
        @SerializedName("text")
        var text: String?,
        @SerializedName("times")
        var times: Int?,
        @SerializedName("diamond")
        var diamond: Double?,
        @SerializedName("portionReward")
        var portionReward: Double?,
        @SerializedName("allReward")
        var allReward: Double?,
        @SerializedName("redEnvelopeTime")
        var redEnvelopeTime: String?,
    )
}
