/*
 * Gson fills this from a JSON object; every field is nullable, so callers must handle absent keys.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class TaskToReceiveEntity(
    @SerializedName("taskReward")
    var taskReward: Int?,
    @SerializedName("taskDiamond")
    var taskDiamond: Int?,
    @SerializedName("lotteryYards")
    var lotteryYards: Boolean?,
)
