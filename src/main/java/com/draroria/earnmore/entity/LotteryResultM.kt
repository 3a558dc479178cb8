/*
 * Holds a lottery result; JSON key "sence" fills scene.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class LotteryResultM(
    @SerializedName("sence")
    var scene: String?,
    @SerializedName("type")
    var type: Int?
)
