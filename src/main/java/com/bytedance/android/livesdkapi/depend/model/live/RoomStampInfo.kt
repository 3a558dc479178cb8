/*
 * Gson model for a room's stamp status, type and id, defaulting to zero and empty.
 */
package com.bytedance.android.livesdkapi.depend.model.live

import com.google.gson.annotations.SerializedName

class RoomStampInfo {
    @SerializedName("status")
    var status: Int = 0

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("id")
    var id: String = ""
}
