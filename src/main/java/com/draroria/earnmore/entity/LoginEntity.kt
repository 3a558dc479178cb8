/*
 * Holds the user's login response as Gson reads it from JSON, carrying profile, location, token
 * and device or binding flags in one mutable record.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class LoginEntity(
    @SerializedName("headImage")
    var headImage: String?,
    @SerializedName("loginTime")
    var loginTime: String?,
    @SerializedName("nickName")
    var nickName: String?,
    @SerializedName("phone")
    var phone: String?,
    @SerializedName("regTime")
    var regTime: String?,
    @SerializedName("channelCode")
    var channelCode: String?,
    @SerializedName("token")
    var token: String?,
    @SerializedName("city")
    var city: String?,
    @SerializedName("sp")
    var sp: String?,
    @SerializedName("province")
    var province: String?,
    @SerializedName("userId")
    var userId: Long?,
    @SerializedName("isNewDevice")
    var isNewDevice: Boolean = false,
    @SerializedName("isReciveNewRed")
    var isReciveNewRed: Boolean = false,
    @SerializedName("isValidDevice")
    var isValidDevice: Boolean = false,
    @SerializedName("isBindPhone")
    var isBindPhone: Boolean = false,
    @SerializedName("isBindTb")
    var isBindTb: Boolean = false,
    @SerializedName("isBind")
    var isBind: Boolean = false
)
