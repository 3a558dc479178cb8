/*
 * Holds an order id, payment certificate and transfer URL parsed from JSON; each may be null.
 */
package com.brararel.savemoney.entity

import com.google.gson.annotations.SerializedName

data class SMPayOrderEntity(
    @SerializedName("orderId") var orderId: String?,
    @SerializedName("payCert") var payCert: String?,
    @SerializedName("transferUrl") var transferUrl: String?,
)
