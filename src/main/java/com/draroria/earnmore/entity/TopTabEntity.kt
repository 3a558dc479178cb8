/*
 * Gson fills this holder from JSON; the annotations pin each key, and all four fields may be null.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class TopTabEntity(
    @SerializedName("amount")
    var amount: Double?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("tab")
    var tab: String?,
    @SerializedName("tabType")
    var tabType: String?
)
