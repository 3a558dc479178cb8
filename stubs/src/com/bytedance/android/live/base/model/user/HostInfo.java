// Stand-in for the live SDK's anchor info model (not served here): the fields HostInfoDecoder fills.
package com.bytedance.android.live.base.model.user;

import com.bytedance.android.live.base.model.ImageModel;

import java.util.Map;

public class HostInfo {
    public String nickName;
    public int gender;
    public String signature;
    public ImageModel avatarThumb;
    public ImageModel avatarMedium;
    public ImageModel avatarLarge;
    public FollowInfo followInfo;
    public Map<String, String> extra;
}
