/*
 * Gson model wrapping a single nullable times count from JSON.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class EstimateEntity(
    @SerializedName("times")
    var times: Int?
)
