/*
 * Gson model pairing a record id with a string time.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class EventRecordEntity(
    @SerializedName("id")
    var id: String?,
    @SerializedName("time")
    var time: String?
)
