/*
 * Gson model wrapping a single nullable isDecide Int from JSON.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class DecideEntity(
    @SerializedName("isDecide")
    var isDecide: Int?
)
