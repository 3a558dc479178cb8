/*
 * Gson reads the JSON keys amount, people and strokeCount into these nullable fields, and only
 * amount holds fractional values.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class WithdrawUserM(
    @SerializedName("amount")
    var amount: Double?,
    @SerializedName("people")
    var people: Int?,
    @SerializedName("strokeCount")
    var strokeCount: Int?
)
