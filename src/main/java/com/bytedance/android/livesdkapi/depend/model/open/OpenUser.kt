package com.bytedance.android.livesdkapi.depend.model.open

import com.bytedance.android.live.base.model.ImageModel
import com.google.gson.annotations.SerializedName

/**
 * 主播信息数据协议
 */
data class OpenUser(
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("avatar_thumb") val avatarThumb: ImageModel?,
    @SerializedName("open_id") val openId: String?
)
