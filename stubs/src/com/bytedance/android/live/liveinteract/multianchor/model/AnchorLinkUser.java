// Stand-in for the live SDK's link-mic user model (not served here): the fields _AnchorLinkUser_ProtoDecoder fills.
package com.bytedance.android.live.liveinteract.multianchor.model;

import com.bytedance.android.live.base.model.user.User;
import com.bytedance.android.live.liveinteract.plantform.base.ILinkUserInfoCenter;

public class AnchorLinkUser implements ILinkUserInfoCenter.ILinkUserInfo {
    public User mUser;
    public long mLinkmicId;
    public String mLinkmicIdStr;
    public int mStatus;
    public int mLinkType;
    public int mUserPosition;
    public int mSilenceStatus;
    public long mModifyTime;
    public long mLinkerId;
    public int mRoleType;
    public ListUserContent content;
    public int mcStatus;
    public int isBackground;
    public String extra;

    @Override
    public User getUser() {
        return mUser;
    }

    @Override
    public String getInteractId() {
        return mLinkmicIdStr;
    }

    @Override
    public int getLinkType() {
        return mLinkType;
    }
}
