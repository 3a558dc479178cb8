/*
 * Gson-mapped reply between two open ids about a link type update, with a reply type and prompt
 * text.
 */
package com.bytedance.android.livesdkapi.depend.model.live.linker;

import com.google.gson.annotations.SerializedName;

public class LinkerUpdateLinkTypeReplyContent {

    /**
     * Known reply_type values; any other integer, including zero when the key is absent, matches
     * neither.
     */
    public static final int UPDATE_LINK_TYPE_REPLY_AGREE = 1;
    public static final int UPDATE_LINK_TYPE_REPLY_REJECT = 2;

    @SerializedName("from_open_id")
    public String fromOpenId;
    @SerializedName("to_open_id")
    public String toOpenId;
    @SerializedName("reply_type")
    public int replyType;
    @SerializedName("reply_prompts")
    public String prompts;

}
