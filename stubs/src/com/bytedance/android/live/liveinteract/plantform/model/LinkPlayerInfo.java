// Stand-in for the live SDK's link player model (not served here): a linked user as ILinkUserInfoCenter sees it.
package com.bytedance.android.live.liveinteract.plantform.model;

import com.bytedance.android.live.base.model.user.User;
import com.bytedance.android.live.liveinteract.plantform.base.ILinkUserInfoCenter;

public class LinkPlayerInfo implements ILinkUserInfoCenter.ILinkUserInfo {
    public User user;
    public String interactId;
    public int linkType;

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public String getInteractId() {
        return interactId;
    }

    @Override
    public int getLinkType() {
        return linkType;
    }
}
