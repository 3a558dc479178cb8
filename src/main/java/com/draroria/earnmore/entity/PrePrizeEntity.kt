/*
 * Holds a Gson-parsed prize-draw state: the configured and current draw counts, the icon count,
 * the real draw flag and the top price.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class PrePrizeEntity(
    // 配置的次数
    @SerializedName("configNumber")
    var configNumber: Int?,
    // 当前抽的次数
    @SerializedName("conrrentNumber")
    var conrrentNumber: Int?,
    // 底下的图标次数
    @SerializedName("iconNumber")
    var iconNumber: Int?,
    // 是否可以抽提（真实状态）
    @SerializedName("prizeDrawFlag")
    var prizeDrawFlag: Boolean?,
    // 最大价格
    @SerializedName("maxPrice")
    var maxPrice: Double?
)
