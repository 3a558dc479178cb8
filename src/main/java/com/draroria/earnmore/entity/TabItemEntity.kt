/*
 * Carries one tab entry parsed by Gson from JSON. Every field is nullable, so any missing key
 * comes through as null.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class TabItemEntity(
    @SerializedName("amount")
    var amount: Double?,
    @SerializedName("tab")
    var tab: String?,
    @SerializedName("id")
    var id: Long?,
    @SerializedName("top")
    var top: String?,
    @SerializedName("tabType")
    var tabType: String?,
)
