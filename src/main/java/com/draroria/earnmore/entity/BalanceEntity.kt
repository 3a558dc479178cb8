/*
 * Gson model holding diamond and red-packet balances as nullable Doubles from JSON.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class BalanceEntity(
    @SerializedName("diamondBalance")
    var diamondBalance: Double?,
    @SerializedName("redPacketBalance")
    var redPacketBalance: Double?
)
