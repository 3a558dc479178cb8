/*
 * Gson-mapped record pairing an id with an order cash-back string, both optional.
 */
package com.brararel.savemoney.entity

import com.google.gson.annotations.SerializedName

data class SMCashBackEntity(
    @SerializedName("id") var id: String?,
    @SerializedName("orderCashBack") var orderCashBack: String?
)
