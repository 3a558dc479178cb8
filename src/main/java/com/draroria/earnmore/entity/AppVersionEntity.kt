/*
 * Gson model carrying an app version and its download address, both nullable.
 */
package com.draroria.earnmore.entity

import com.google.gson.annotations.SerializedName

data class AppVersionEntity(
    //下载地址
    @SerializedName("downloadUrl")
    var downloadUrl: String?,
    @SerializedName("version")
    var version: String?
)
