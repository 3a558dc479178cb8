/*
 * Describes one prize tier parsed by Gson. gear also reads the "grade" key and price also reads
 * "amount", so either name fills the field.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class PrizeListEntity(
    @SerializedName(value = "gear", alternate = ["grade"])
    var gear: Int?,
    @SerializedName(value = "price", alternate = ["amount"])
    var price: Double?,
    @SerializedName("limitAmount")
    var limitAmount: Double?,
    @SerializedName("probability")
    var probability: Double?,
    // 用于前台生产用户界面的时候作为选中标识时意义
    var useTag: Int = -1
)
