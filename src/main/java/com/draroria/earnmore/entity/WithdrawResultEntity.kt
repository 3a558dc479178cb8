/*
 * Gson fills these two nullable fields from the JSON keys isAudit and reason.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class WithdrawResultEntity(
    @SerializedName("isAudit")
    var isAudit: Boolean?,
    @SerializedName("reason")
    var reason: String?,
)
