/*
 * Carries a phone-login reply with channel, device validity, phone and token, each left null when
 * the JSON omits it.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class PhoneLoginEntity(
    @SerializedName("channelCode")
    var channelCode: String?,
    @SerializedName("isValidDevice")
    var isValidDevice: Boolean?,
    @SerializedName("phone")
    var phone: String?,
    @SerializedName("token")
    var token: String?
)
