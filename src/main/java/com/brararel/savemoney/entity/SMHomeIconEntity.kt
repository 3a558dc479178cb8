/*
 * Holds the home-page icon configuration parsed by Gson: one placement number plus a list of
 * icons. Every field is nullable, so a JSON key that is absent comes through as null.
 */
package com.brararel.savemoney.entity

import com.google.gson.annotations.SerializedName

/**
 *  首页功能图标
 */
data class SMHomeIconEntity(
    @SerializedName("configVOList")
    var configVOList: MutableList<Icon>?,
    @SerializedName("seat")
    var seat: Int?
) {
    /**
     * Each icon carries its text, image, login flag, placement, routing type, target address and
     * sort order. The JSON key referer fills the property Referer.
     */
    data class Icon(
        /// 标题文案
        @SerializedName("describe")
        var describe: String?,
        /// icon地址
        @SerializedName("imageUrl")
        var imageUrl: String?,
        /// 是否需要登录
        @SerializedName("loginFlag")
        var loginFlag: Int?,
        /// 什么地方的配置
        @SerializedName("seat")
        var seat: Int?,
        /// 路由类型
        @SerializedName("skipType")
        var skipType: Int?,
        /// 页面地址
        @SerializedName("skipUrl")
        var skipUrl: String?,
        @SerializedName("sort")
        var sort: Int?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("referer")
        var Referer: String?
    )
}
