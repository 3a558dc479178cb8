/*
 * Holds one goods-list record as Gson decodes it from JSON, mapping each property to the key in
 * its annotation; as a data class it gets equals, hashCode, copy and toString from its constructor
 * properties.
 */
package com.brararel.savemoney.entity

import com.google.gson.annotations.SerializedName

/**
 * Prices and commission values are Double? here, so JSON numbers decode directly, and any missing
 * key leaves its property null.
 */
data class SMGoodsListEntity(@SerializedName("commissionRate") var commissionRate: Double?,
                             @SerializedName("couponInfo") var couponInfo: String?,
                             @SerializedName("itemId") var itemId: String?,
                             @SerializedName("pictUrl") var pictUrl: String?,
                             @SerializedName("reservePrice") var reservePrice: Double?,
                             @SerializedName("smallImages") var smallImages: String?,
                             @SerializedName("title") var title: String?,
                             @SerializedName("userType") var userType: Int?,
                             @SerializedName("volume") var volume: Int?,
                             @SerializedName("zkFinalPrice") var zkFinalPrice: Double?,
                             @SerializedName("commissionAmount") var commissionAmount: Double?
)
