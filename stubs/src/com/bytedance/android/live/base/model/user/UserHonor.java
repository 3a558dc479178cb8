// Stand-in for the live SDK's user honour model (not served here): the fields UserHonorDecoder fills.
package com.bytedance.android.live.base.model.user;

import com.bytedance.android.live.base.model.ImageModel;

public class UserHonor {
    public ImageModel iconWithLevel;
    public int level;
    public long thisGradeMinDiamond;
    public long thisGradeMaxDiamond;
    public long score;
    public String gradeDescribe;
}
