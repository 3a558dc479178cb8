/*
 * Holds one page of TikTok rebate orders as parsed from JSON, with each property bound to its JSON
 * key by SerializedName. Paging uses pageNum, pageSize and hasMore, and every field is nullable.
 */
package com.brararel.savemoney.entity

import com.google.gson.annotations.SerializedName

/**
 * Tiktok返利
 */
data class SMTiktokRebateEntity(
        @SerializedName("datas") var datas: List<Data>?,
        @SerializedName("hasMore") var hasMore: Boolean?,
        @SerializedName("pageNum") var pageNum: Int?,
        @SerializedName("pageSize") var pageSize: Int?) {
    /**
     * Describes one order in the datas list. totalPayAmountVal is an Int, so the amount arrives as
     * a whole number.
     */
    data class Data(
            @SerializedName("cpsOrderId") var cpsOrderId: String?,
            @SerializedName("itemNum") var itemNum: Int?,
            @SerializedName("orderStatusStr") var orderStatusStr: String?,
            @SerializedName("paySuccessTime") var paySuccessTime: String?,
            @SerializedName("productImg") var productImg: String?,
            @SerializedName("productName") var productName: String?,
            @SerializedName("totalPayAmountVal") var totalPayAmountVal: Int?)
}
