/*
 * Gson builds this from JSON; all three fields are nullable, so absent keys yield null.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class WithdrawChanceEntity(
    @SerializedName("amount")
    var amount: Double?,
    @SerializedName("chance")
    var chance: Int?,
    @SerializedName("configId")
    var configId: Int?
)
