/*
 * Holds the daily withdrawal state that Gson reads from JSON, matching each field to the key named
 * in its SerializedName annotation.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class WithdrawEverydayEntity(
    @SerializedName("amount") var amount: Double?,// 可提现红包
    @SerializedName("maxAmount") var maxAmount: Double?,// 当日最大红包
    @SerializedName("correctCount") var correctCount: Int?,// 正确的题目数量
    @SerializedName("countdown") var countdown: Int?,
    @SerializedName("grade") var grade: Int?,// 等级
    @SerializedName("isAllReceive") var isAllReceive: Int?,// 是否限制提现
    @SerializedName("isReceive") var isReceive: Int?,// 是否可以提现
    @SerializedName("limitSubjectNum") var limitSubjectNum: Int?// 每日答题限制
)
