/*
 * Gson-mapped extra payload naming the user who entered, read from the enter_user JSON object;
 * both classes override toString to print their fields.
 */
package com.bytedance.android.livesdkapi.depend.model.live.linker;

import com.google.gson.annotations.SerializedName;

public class LinkMicAudienceEnterMessageExtra {
    @SerializedName("enter_user")
    public UserInfo enterUser;

    public static class UserInfo {
        @SerializedName("user_id")
        public String userId;
        @SerializedName("fan_ticket")
        public long fanTicket;

        @Override
        public String toString() {
            return "UserInfo{" +
                    "userId=" + userId +
                    ", fanTicket=" + fanTicket +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Nests UserInfo's own toString output, or prints null when enterUser is absent.
        return "Extra{" +
                "enterUser=" + enterUser +
                '}';
    }
}
