// Stand-in for the live SDK's user model (not served here): only the room list type the project's decoder fills.
package com.bytedance.android.live.base.model.user;

import java.util.List;

public class User {
    public static class OwnRoom {
        public List<Long> roomIdList;
        public List<String> roomIdStrList;
    }
}
