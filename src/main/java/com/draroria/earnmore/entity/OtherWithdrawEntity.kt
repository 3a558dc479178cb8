/*
 * Maps a withdrawal-activity reply into a day label, a list of Day entries and a receive type.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class OtherWithdrawEntity(
    @SerializedName("day")
    var day: String?,
    @SerializedName("withdrawalActivityRedPacketVos")
    var withdrawalActivityRedPacketVos: List<Day>?,
    @SerializedName("withdrawalActivityToReceiveType")
    var withdrawalActivityToReceiveType: Int?
) {
    /**
     * Each Day carries its own number, amount and receive type, so the receive type can differ
     * from one entry to the next.
     */
    data class Day(
        @SerializedName("number")
        var number: Int?,
        @SerializedName("amount")
        var amount: Double?,
        @SerializedName("withdrawalActivityToReceiveType")
        var withdrawalActivityToReceiveType: Int?
    )
}
