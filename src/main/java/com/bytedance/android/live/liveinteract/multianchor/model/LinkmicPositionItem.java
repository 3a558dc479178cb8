/*
 * Gson model pairing a position with an int status; the nested enum names NORMAL and LOCKED.
 */
package com.bytedance.android.live.liveinteract.multianchor.model;

import com.google.gson.annotations.SerializedName;

public class LinkmicPositionItem {
    public enum LinkmicPositionStatus {
        NORMAL,
        LOCKED,
    }

    @SerializedName("position")
    public int position;

    @SerializedName("status")
    public int status;
}
