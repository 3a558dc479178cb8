/*
 * Holds a Gson-parsed reply with the redNum count and the lotteryYards flag; any absent key stays
 * null.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class NewUserToReceiveEntity(
    @SerializedName("redNum")
    var redNum: Int?,
    @SerializedName("lotteryYards")
    var lotteryYards: Boolean?
)
