/*
 * Holds pk_user_role, show_identity and resource_id for Gson; LinkmicContentDecoder fills it from
 * protobuf tags 1 to 3.
 */
package com.bytedance.android.live.liveinteract.multianchor.model;

import com.google.gson.annotations.SerializedName;

public class LinkmicContent {

    @SerializedName("pk_user_role")
    public int pkUserRole;

    @SerializedName("show_identity")
    public boolean showIdentity;

    @SerializedName("resource_id")
    public long resourceId;

}
