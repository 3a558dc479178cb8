/*
 * Describes one payment channel read from JSON, plus isSelected as local selection state.
 */
package com.brararel.savemoney.entity

import com.google.gson.annotations.SerializedName

/**
 * isSelected is non-null, so it stays false whenever the JSON lacks that key.
 */
data class SMPayChannelEntity(
    @SerializedName("discount") var discount: String?,
    @SerializedName("icon") var icon: String?,
    @SerializedName("payChannelType") var payChannelType: Int?,
    @SerializedName("payName") var payName: String?,
    @SerializedName("payType") var payType: Int?,
    @SerializedName("isSelected") var isSelected: Boolean = false, // 是否已经被选中
)
