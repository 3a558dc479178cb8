/*
 * Holds one coupon record as Gson reads it from JSON. Every property is nullable, so a key missing
 * from the payload leaves that property null.
 */
package com.brararel.savemoney.entity

import com.google.gson.annotations.SerializedName

/**
 * Start and end times stay raw strings, and status comes as both a code and a name, so nothing is
 * parsed here.
 */
data class SMChargeCouponEntity(
    @SerializedName("conditionalPrice") var conditionalPrice: Double?,
    @SerializedName("denomination") var denomination: Double?,
    @SerializedName("endTime") var endTime: String?,
    @SerializedName("id") var id: Int?,
    @SerializedName("rechargeTypeName") var rechargeTypeName: String?,
    @SerializedName("rechargeType") var rechargeType: Int?,
    @SerializedName("startTime") var startTime: String?,
    @SerializedName("status") var status: Int?,
    @SerializedName("statusName") var statusName: String?
)
