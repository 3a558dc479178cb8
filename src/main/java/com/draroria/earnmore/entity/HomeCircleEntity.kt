/*
 * Gson-mapped home circle totals: real diamond and red packet amounts plus portionRed, all
 * nullable Doubles.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class HomeCircleEntity(
    //真实的钻石数量
    @SerializedName("allDiamond") var allDiamond: Double?,
    //真实的红包数量
    @SerializedName("allRed") var allRed: Double?,
    @SerializedName("portionRed") var portionRed: Double?,
)
