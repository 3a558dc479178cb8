/*
 * Audience-side link data with Gson keys; isHost is read from host_permission, and
 * ListUserLinkmicAudienceContentDecoder fills the same fields from protobuf tags 1 to 10.
 */
package com.bytedance.android.live.liveinteract.multianchor.model;

import com.google.gson.annotations.SerializedName;

public class ListUserLinkmicAudienceContent {
    /**
     * 粉票数
     */
    @SerializedName("fan_ticket")
    public long fanTicket;

    /**
     * 是否拥有连麦权限
     */
    @SerializedName("host_permission")
    public boolean isHost;

    /**
     * appid
     */
    @SerializedName("app_id")
    public long appId;

    /**
     * client version
     */
    @SerializedName("client_version")
    public long clientVersion;

    /**
     * device_platform
     */
    @SerializedName("device_platform")
    public String devicePlatform;

    /**
     * 进入频道时间
     */
    @SerializedName("join_channel_time")
    public long joinChannelTime;

    /**
     * 预计离开频道时间
     */
    @SerializedName("expected_leave_time")
    public long expectLeaveTime;

    /**
     * 是否在上麦等待列表中
     */
    @SerializedName("in_waiting_list")
    public boolean isInWaitingList;

    /**
     * Plain string from JSON key extra or protobuf tag 9; nothing here parses it.
     */
    @SerializedName("extra")
    public String extra;

    /**
     * Filled from protobuf tag 10, the last tag the decoder maps.
     */
    @SerializedName("current_time")
    public long currentTime;

}
