// Stand-in for the live SDK's link-mic list extra model (not served here): the fields ListUserExtraDecoder fills.
package com.bytedance.android.live.liveinteract.multianchor.model;

public class ListUserExtra {
    public long fanTicket;
    public boolean isHost;
    public long appId;
    public long clientVersion;
    public String devicePlatform;
    public long joinChannelTime;
    public long expectLeaveTime;
    public long currentTime;
}
