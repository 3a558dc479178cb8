// Stand-in for the live SDK's VIP info model (not served here): the fields UserVipInfoDecoder fills.
package com.bytedance.android.live.base.model.vip;

import java.util.Map;

public class UserVipInfo {
    public long level;
    public String name;
    public int status;
    public long startTime;
    public long endTime;
    public long remainTime;
    public long totalConsume;
    public long needConsume;
    public VipBadge badges;
    public Map<Long, Boolean> privileges;
}
