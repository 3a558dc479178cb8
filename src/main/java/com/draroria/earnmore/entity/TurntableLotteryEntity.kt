/*
 * Gson builds this from JSON; each field is nullable, so missing keys arrive as null.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class TurntableLotteryEntity(
    @SerializedName("amount")
    var amount: Double?,
    @SerializedName("grade")
    var grade: Int?,
    @SerializedName("limitAmount")
    var limitAmount: Double?
)
