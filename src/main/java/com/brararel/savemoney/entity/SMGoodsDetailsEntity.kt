/*
 * Holds one goods-details record that Gson decodes from JSON, with each property bound to the JSON
 * key named in its annotation; it only carries data and has no behaviour of its own.
 */
package com.brararel.savemoney.entity

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var, so a key missing from the JSON leaves null instead of failing
 * the parse. Prices stay String here, unlike the Double prices in the list entity, and renaming a
 * property keeps its JSON key.
 */
data class SMGoodsDetailsEntity(@SerializedName("cashBack") var cashBack: String?, @SerializedName("categoryId") var categoryId: String?, @SerializedName("couponClickUrl") var couponClickUrl: String?, @SerializedName("couponInfo") var couponInfo: String?, @SerializedName("couponShortUrl") var couponShortUrl: String?, @SerializedName("finalPrice") var finalPrice: String?, @SerializedName("globalTbkPwd") var globalTbkPwd: String?, @SerializedName("iosTbkPwd") var iosTbkPwd: String?, @SerializedName("itemDetail") var itemDetail: List<String>?, @SerializedName("picList") var picList: List<String>?, @SerializedName("reservePrice") var reservePrice: String?, @SerializedName("shopIcon") var shopIcon: String?, @SerializedName("tbkPwd") var tbkPwd: String?, @SerializedName("title") var title: String?, @SerializedName("shopTitle") var shopTitle: String?, @SerializedName("userType") var userType: Int?, @SerializedName("volume") var volume: Int?, @SerializedName("zkFinalPrice") var zkFinalPrice: String?)
