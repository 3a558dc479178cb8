/*
 * Holds a set of on/off flags that Gson reads from JSON. Each property is bound through
 * @SerializedName to the JSON key with the same spelling. Every flag is a nullable Boolean, so a
 * key that the JSON omits or sets to null leaves that property null rather than false, and callers
 * must handle null as its own case.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

/**
 * Because the annotations fix the keys, renaming a property keeps its JSON key, but editing an
 * annotation string breaks that mapping. No parameter has a default, so building one directly in
 * Kotlin needs all twenty values, given in order.
 */
data class SwitchEntity(
    @SerializedName("moreAdSwitch")
    var moreAdSwitch: Boolean?,
    @SerializedName("firstScreenSwitch")
    var firstScreenSwitch: Boolean?,
    @SerializedName("withdrawCashAdSwitch")
    var withdrawCashAdSwitch: Boolean?,
    @SerializedName("contentSwitch")
    var contentSwitch: Boolean?,
    @SerializedName("playletSwitch")
    var playletSwitch: Boolean?,
    @SerializedName("onShelveSwitch")
    var onShelveSwitch: Boolean?,
    @SerializedName("lotterySwitch")
    var lotterySwitch: Boolean?,
    @SerializedName("contentHalfScreeAdSwitch")
    var contentHalfScreeAdSwitch: Boolean?,
    @SerializedName("shortcutButtonSwitch")
    var shortcutButtonSwitch: Boolean?,
    @SerializedName("shortHalfSwitch")
    var shortHalfSwitch: Boolean?,
    @SerializedName("withdrawCompleteSwitch")
    var withdrawCompleteSwitch: Boolean?,
    @SerializedName("withdrawPopupSwitch")
    var withdrawPopupSwitch: Boolean?,
    @SerializedName("withdrawActivitySwitch")
    var withdrawActivitySwitch: Boolean?,
    @SerializedName("subjectSwitch")
    var subjectSwitch: Boolean?,
    @SerializedName("webCastSwitch")
    var webCastSwitch: Boolean?,
    @SerializedName("liveFirstSwitch")
    var liveFirstSwitch: Boolean?,
    @SerializedName("prizesSwitch")
    var prizesSwitch: Boolean?,
    @SerializedName("simplifySwitchA")
    var simplifySwitchA: Boolean?,
    @SerializedName("simplifySwitchB")
    var simplifySwitchB: Boolean?,
    @SerializedName("rebateSwitch")
    var rebateSwitch: Boolean?,
)
