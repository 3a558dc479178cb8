/*
 * Holds a badge's icons as a map from a Long key to an ImageModel, named "icons" for Gson and
 * filled directly by VipBadgeDecoder.
 */
package com.bytedance.android.live.base.model.vip;

import com.bytedance.android.live.base.model.ImageModel;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class VipBadge {

    /**
     * 默认类型
     */
    public static final long TYPE_DEFAULT = 1;

    /**
     * 榜单有排名类型
     */
    public static final long TYPE_RANK = 2;

    /**
     * 未知类型
     */
    public static final long TYPE_UNKNOWN = 0;

    /**
     * 图标,从用不同的局类型,选不同的图标
     */
    @SerializedName("icons")
    Map<Long, ImageModel> icons;

    /**
     * Returns the stored map itself, so changes made by the caller show up in this badge.
     */
    public Map<Long, ImageModel> getIcons() {
        return icons;
    }

    public void setIcons(Map<Long, ImageModel> icons) {
        this.icons = icons;
    }
}
