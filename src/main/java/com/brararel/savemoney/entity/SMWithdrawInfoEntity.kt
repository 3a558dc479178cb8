/*
 * Holds the withdraw page data that Gson reads from JSON, with each property bound to the key
 * named in its SerializedName annotation. The change, diamond and red groups each carry numeric
 * totals and their own MutableList of Item options, and all three lists share the one nested Item
 * type. Every top-level property is a nullable var, so callers must handle null and may change
 * values after parsing.
 */
package com.brararel.savemoney.entity

import com.google.gson.annotations.SerializedName

/**
 * @ClassName: SMWithdrawInfoEntity
 * @Description: 提现页面数据
 */
data class SMWithdrawInfoEntity(
        @SerializedName("change")
        var change: Double?,
        @SerializedName("totalChange")
        var totalChange: Double?,
        @SerializedName("waitChange")
        var waitChange: Double?,
        @SerializedName("changeWithdrawList")
        var changeWithdrawList: MutableList<Item>?,
        @SerializedName("diamondExchangeNum")
        var diamondExchangeNum: Double?,
        @SerializedName("diamondNum")
        var diamondNum: Double?,
        @SerializedName("diamondWithdrawList")
        var diamondWithdrawList: MutableList<Item>?,
        @SerializedName("level")
        var level: Int?,
        @SerializedName("loginCount")
        var loginCount: Int?,
        @SerializedName("redNum")
        var redNum: Double?,
        @SerializedName("redWithdrawList")
        var redWithdrawList: MutableList<Item>?,
        @SerializedName("rpExchangeNum")
        var rpExchangeNum: Double?
) {
    /**
     * Describes one option in any of the three withdraw lists. Amount, limit and condition fields
     * sit beside disableReason and tomorrowWithdraw. isSelected is the only non-nullable field,
     * and it takes false when Kotlin code builds an Item without it.
     */
    data class Item(
            @SerializedName("amount")
            var amount: Double?,
            @SerializedName("diamondLimit")
            var diamondLimit: Int?,
            @SerializedName("diamondWithdrawAmount")
            var diamondWithdrawAmount: Double?,
            @SerializedName("goldCondition")
            var goldCondition: Double?,
            @SerializedName("id")
            var id: Int?,
            @SerializedName("isSelected")
            var isSelected: Boolean = false,
            @SerializedName("levelLimit")
            var levelLimit: Int?,
            @SerializedName("limitWithdrawTime")
            var limitWithdrawTime: Int?,
            @SerializedName("loginLimit")
            var loginLimit: Int?,
            @SerializedName("disableReason")
            var disableReason: String?,
            @SerializedName("tomorrowWithdraw")
            var tomorrowWithdraw: Boolean?
    )
}
