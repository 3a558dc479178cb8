/*
 * Models a sign-in list parsed by Gson: the outer object carries day, copy and sumAmount, while
 * signList holds per-day Sign entries, each listing its Reward items.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class Sign7ListEntity(
    @SerializedName("day")
    var day: Int?,
    @SerializedName("copy")
    var copy: String?,
    @SerializedName("signList")
    var signList: List<Sign>?,
    @SerializedName("sumAmount")
    var sumAmount: Double?,
) {
    data class Sign(
        /**
         * 第几天
         */
        @SerializedName("day")
        var day: Int?,

        @SerializedName("signListReward")
        var signListReward: List<Reward>?,

        /**
         * 状态：2未开始 1已领取 0待领取
         */
        @SerializedName("toReceiveState")
        var toReceiveState: Int?,
    )

    /**
     * One reward amount; rewardType decides whether getShowReward picks it for display.
     */
    data class Reward(
        @SerializedName("amount")
        var amount: Double?,
        @SerializedName("rewardType")
        var rewardType: Int?,
    )
}
