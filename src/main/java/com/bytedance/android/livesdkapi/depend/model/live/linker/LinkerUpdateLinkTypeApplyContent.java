/*
 * Gson-mapped content carrying a sender open id, a receiver open id and an integer link type.
 */
package com.bytedance.android.livesdkapi.depend.model.live.linker;

import com.google.gson.annotations.SerializedName;

public class LinkerUpdateLinkTypeApplyContent {
    @SerializedName("from_open_id")
    public String fromOpenId;
    @SerializedName("to_open_id")
    public String toOpenId;
    @SerializedName("link_type")
    public int linkType;
}
