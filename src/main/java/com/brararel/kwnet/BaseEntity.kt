/*
 * Result envelope for every ApiNet call. Gson fills its fields from the same-named JSON keys, and
 * isAll stays false when absent.
 */
package com.brararel.kwnet

import com.google.gson.annotations.SerializedName

data class BaseEntity<T>(
    @SerializedName("code")
    var code: Int?,
    @SerializedName("data")
    var `data`: T?,
    @SerializedName("msg")
    var msg: String?,
    @SerializedName("success")
    var success: Boolean?,
    @SerializedName("isAll")
    var isAll: Boolean = false
)
