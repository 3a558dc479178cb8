/*
 * Groups three sub-objects under JSON keys; ListUserContentDecoder fills them from protobuf tags 1
 * to 3, and absent ones stay null.
 */
package com.bytedance.android.live.liveinteract.multianchor.model;

import com.google.gson.annotations.SerializedName;

public class ListUserContent {
    @SerializedName("pk_content")
    public PkContent pkContent;

    @SerializedName("linkmic_content")
    public LinkmicContent linkmicContent;

    @SerializedName("linkmic_audience_content")
    public ListUserLinkmicAudienceContent linkmicAudienceContent;
}
