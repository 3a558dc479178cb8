/*
 * A goods entry in a lottery listing, read by Gson, with every field nullable so a missing JSON
 * key leaves that field null.
 */
package com.brararel.lottery.entity

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equality and copy cover all twelve fields, so two entries with the same
 * skuId but different grabNum are unequal.
 */
data class LTGoodsListEntity(
    @SerializedName("description") var description: String?,
    @SerializedName("grabNum") var grabNum: Int?,
    @SerializedName("image") var image: String?,
    @SerializedName("lotteryCode") var lotteryCode: List<String>?,  // 幸运码
    @SerializedName("headImageList") var headImageList: List<String>?, // 头像列表
    @SerializedName("lotteryCodeMaxNum") var lotteryCodeMaxNum: Int?, // 幸运码上限
    @SerializedName("periodsNumber") var periodsNumber: String?, // 期号
    @SerializedName("price") var price: Double?,
    @SerializedName("skuId") var skuId: String?,
    @SerializedName("title") var title: String?,
    @SerializedName("zeroGoodStatus") var zeroGoodStatus: Int?, // 状态
    @SerializedName("zeroGoodStatusName") var zeroGoodStatusName: String? // 状态名
)
