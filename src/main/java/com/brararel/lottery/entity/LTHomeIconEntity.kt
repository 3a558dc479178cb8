/*
 * Gson-mapped home icon configuration: a group of Icon entries sharing one seat value, each with
 * display text, an image URL, a login flag and jump settings. Every field is nullable, so missing
 * JSON keys arrive as null.
 */
package com.brararel.lottery.entity

import com.google.gson.annotations.SerializedName

data class LTHomeIconEntity(
    @SerializedName("configVOList")
    var configVOList: List<Icon>?,
    @SerializedName("seat")
    var seat: Int?
) {
    data class Icon(
        @SerializedName("describe")
        var describe: String?,
        @SerializedName("imageUrl")
        var imageUrl: String?,
        @SerializedName("loginFlag")
        var loginFlag: Int?,
        @SerializedName("seat")
        var seat: Int?,
        @SerializedName("skipType")
        var skipType: Int?,
        @SerializedName("skipUrl")
        var skipUrl: String?,
        @SerializedName("sort")
        var sort: Int?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("referer")
        var referer: String?
    )
}
