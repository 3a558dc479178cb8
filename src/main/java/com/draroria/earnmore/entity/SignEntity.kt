/*
 * Holds a clock-in response parsed by Gson: top-level counters plus a list of ClockIn entries,
 * each property bound by @SerializedName to its JSON key.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class SignEntity(
    @SerializedName("clockInDay") var clockInDay: Int?,
    @SerializedName("clockInList") var clockInList: List<ClockIn>?,
    @SerializedName("stayCount") var stayCount: Int?,
    @SerializedName("watchSumCount") var watchSumCount: Int?,
    @SerializedName("watchCount") var watchCount: Int?,
) {
    /**
     * Every property here and above is nullable, so a key missing from the JSON leaves that
     * property null, and callers must check before use.
     */
    data class ClockIn(
        @SerializedName("id") var id: Int?,
        @SerializedName("reward") var reward: Double?,
        @SerializedName("allReward") var allReward: Double?,
        @SerializedName("diamond") var diamond: Double?,
        @SerializedName("portionReward") var portionReward: Double?,
        @SerializedName("state") var state: Int?,
        @SerializedName("text") var text: String?,
        @SerializedName("times") var times: Int?
    )
}
