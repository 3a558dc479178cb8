/*
 * Gson model of one recharge type and the bill options under it. The list and each field may be
 * null.
 */
package com.brararel.savemoney.entity

import com.google.gson.annotations.SerializedName

data class SMChargeItemEntity(
    @SerializedName("phoneBillVOList") var phoneBillVOList: List<Bill>?,
    @SerializedName("rechargeType") var rechargeType: Int?
) {
    /**
     * Each bill has an original price and a price, and a selected flag that defaults to true when
     * built in Kotlin.
     */
    data class Bill(
        @SerializedName("id") var id: Int?,
        @SerializedName("selected") var selected: Boolean = true,
        @SerializedName("originalPrice") var originalPrice: Double?,
        @SerializedName("price") var price: Double?
    )
}
