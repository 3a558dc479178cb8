// Stand-in for the live SDK's user attribute model (not served here): the fields UserAttrDecoder fills.
package com.bytedance.android.live.base.model.user;

public class UserAttr {
    public boolean isMuted;
    public boolean isAdmin;
}
