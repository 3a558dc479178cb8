package com.brararel.savemoney.entity

import com.google.gson.annotations.SerializedName

/**
 *  首页券tab分类专题
 */
data class SMHomeTabEntity(
    @SerializedName("id") var id: String?,
    @SerializedName("sort") var sort: Int?,
    @SerializedName("topicContent") var topicContent: String?,
    @SerializedName("topicName") var topicName: String?
)
