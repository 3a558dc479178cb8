/*
 * Gson-mapped daily preview: activity id, diamond count and toast text, each nullable.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class EverydayPreviewEntity(
    //活动id
    @SerializedName("id") var id: Int?,
    //钻石数量
    @SerializedName("num") var num: Int?,
    //提示信息
    @SerializedName("toast") var toast: String?
)
