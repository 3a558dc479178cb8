/*
 * Gson model of one barrage item: content text, head image and type, all nullable.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class BarrageItemEntity(
    @SerializedName("barrageContent")
    var barrageContent: String?,
    @SerializedName("headImage")
    var headImage: String?,
    @SerializedName("type")
    var type: String?
)
