/*
 * Gson model for a mini-app stamp, with each field bound to a JSON key by @SerializedName. Keys
 * missing from the JSON keep these defaults: empty strings, zero numbers and null nested objects.
 */
package com.bytedance.android.livesdkapi.broadcast

import com.bytedance.android.live.base.model.ImageModel
import com.google.gson.annotations.SerializedName

class StampInfo {
    @SerializedName("icon")
    var icon: ImageModel? = null

    @SerializedName("title")
    var title: String = ""

    @SerializedName("open_url")
    var openUrl: String = ""

    @SerializedName("web_url")
    var webUrl: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("id")
    var id: String = ""

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("log_extra")
    var logExtra: String = ""

    @SerializedName("extra")
    var extra: StampInfoExtra? = null

    @SerializedName("thumbnail")
    var thumbnail: ImageModel? = null

    /**
     * Named status values (default 0, start 1, over 2). They are declared var rather than const,
     * so any code can reassign them at runtime.
     */
    companion object {
        var STATUS_START = 1

        var STATUS_OVER = 2

        var STATUS_DEFAULT = 0
    }
}
