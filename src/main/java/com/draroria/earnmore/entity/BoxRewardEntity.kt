/*
 * Gson model for box reward data; beginAroundTime stays a raw string, and the other three fields
 * are nullable Ints.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class BoxRewardEntity(
    @SerializedName("beginAroundTime")
    var beginAroundTime: String?,
    @SerializedName("count")
    var count: Int?,
    @SerializedName("diamond")
    var diamond: Int?,
    @SerializedName("countdown")
    var countdown: Int?
)
