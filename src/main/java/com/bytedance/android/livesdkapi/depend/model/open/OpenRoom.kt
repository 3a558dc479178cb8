package com.bytedance.android.livesdkapi.depend.model.open

import com.bytedance.android.live.base.model.ImageModel
import com.bytedance.android.livesdkapi.depend.model.live.StreamUrl
import com.google.gson.annotations.SerializedName

/**
 * 直播间通用数据协议
 *
 * @param owner 主播的数据
 * @param title 直播间标题
 * @param status 直播间状态
 * @param coverUrls 直播间封面
 * @param audienceCount 直播间观众数量
 * @param streamUrl 推流地址和直播信息
 * @param id 直播间ID
 * @param resId 直播间logId
 * @param enableDislike 是否能负反馈
 */
data class OpenRoom(
    @SerializedName("owner") val owner: OpenUser?,
    @SerializedName("title") val title: String?,
    @SerializedName("content_label") val contentLabel: ImageModel?,
    @SerializedName("operation_label") val operationLabel: ImageModel?,
    @SerializedName("status") val status: Int,
    @SerializedName("cover") val coverUrls: List<String>?,
    @SerializedName("audience_count") val audienceCount: Int,
    @SerializedName("stream_url") val streamUrl: StreamUrl,
    @SerializedName("id") val id: Long,
    @SerializedName("request_id") val resId: String?,
    @SerializedName("log_pb") val logPb: String?,
    @SerializedName("enable_dislike") val enableDislike: Boolean
)
