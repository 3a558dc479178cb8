/*
 * Gson-mapped result of requesting a verification code, and every field is nullable.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

/**
 * 获取验证码
 */
data class GetVerificationCodeEntity(
    @SerializedName("code") var code: Int?,
    @SerializedName("data") var data: Data?,
    @SerializedName("msg") var msg: String?,
    @SerializedName("success") var success: Boolean?
) {
    /**
     * Has no fields, so Gson ignores whatever the data object holds.
     */
    class Data
}
