/*
 * Gson-mapped holder for a single nullable threshold value read from JSON.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class GuidThresholdEntity(
    //阈值
    @SerializedName("threshold") var threshold: Double?
)
