/*
 * Holds withdrawal page data as Gson deserializes it: a diamond balance and a red balance, each
 * with its own list of Item options, plus level and login count.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class WithdrawInfoEntity(
    @SerializedName("diamondExchangeNum") var diamondExchangeNum: Double?,
    @SerializedName("diamondNum") var diamondNum: Double?,
    @SerializedName("diamondWithdrawList") var diamondWithdrawList: List<Item>?,
    @SerializedName("level") var level: Int?,
    @SerializedName("loginCount") var loginCount: Int?,
    @SerializedName("redNum") var redNum: Double?,
    @SerializedName("redWithdrawList") var redWithdrawList: List<Item>?,
    @SerializedName("rpExchangeNum") var rpExchangeNum: Double?
) {
    /**
     * One withdrawal option. When the JSON has no isSelected key, that field ends up false,
     * because it is a non-null Boolean. It is a var, so it can be toggled after parsing. Every
     * other field is nullable and stays null when its key is missing.
     */
    data class Item(
        @SerializedName("amount") var amount: Double?,
        @SerializedName("diamondLimit") var diamondLimit: Int?,
        @SerializedName("diamondWithdrawAmount") var diamondWithdrawAmount: Double?,
        @SerializedName("goldCondition") var goldCondition: Double?,
        @SerializedName("id") var id: Int?,
        @SerializedName("isSelected") var isSelected: Boolean = false,//是否是选中状态
        @SerializedName("levelLimit") var levelLimit: Int?,
        @SerializedName("limitWithdrawTime") var limitWithdrawTime: Int?,
        @SerializedName("loginLimit") var loginLimit: Int?,
        @SerializedName("disableReason") var disableReason: String?,
        @SerializedName("tomorrowWithdraw") var tomorrowWithdraw: Boolean?,// 是否需要次日提现
    )
}
