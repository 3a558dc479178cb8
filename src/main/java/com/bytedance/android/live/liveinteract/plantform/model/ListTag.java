/*
 * Gson-mapped model of one tag on a link-mic list entry. An int type sits beside four optional
 * content objects, one each for fans club, honor level, friend and fans. Each holds only image or
 * name data read from its JSON key.
 */
package com.bytedance.android.live.liveinteract.plantform.model;

import com.bytedance.android.live.base.model.ImageModel;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ListTag {
    // 连麦列表标签类型
    public static final int TAG_FANS_CLUB = 0;
    /**
     * The values 0 to 3 match, in the same order, the four content fields below.
     */
    public static final int TAG_HONOR_LEVEL = 1;
    public static final int TAG_FRIEND = 2;
    public static final int TAG_FANS = 3;

    /**
     * Read from list_tag_type; nothing in the class ties this value to which content field is set.
     */
    @SerializedName("list_tag_type")
    public int type;

    @SerializedName("fans_club_tag")
    public FansClubContent listTagFansClubContent;

    @SerializedName("honor_level_tag")
    public HonorLevelContent listTagHonorLevelContent;

    @SerializedName("friend_tag")
    public FriendContent listTagFriendContent;

    @SerializedName("fans_tag")
    public FansContent listTagFansContent;

    public static class FansClubContent {
        // 粉丝团名称
        @SerializedName("club_name")
        public String clubName;

        // 粉丝团图标
        @SerializedName("icons")
        public Map<Integer, ImageModel> icons;
    }

    public static class HonorLevelContent {
        // 荣誉等级
        @SerializedName("new_im_icon_with_level")
        public ImageModel honorLevelImage;
    }

    public static class FriendContent {
        // 好友
        @SerializedName("friend_tag")
        public ImageModel friendTagImage;
    }

    public static class FansContent {
        // 粉丝
        @SerializedName("fans_tag")
        public ImageModel fansTagImage;
    }
}
