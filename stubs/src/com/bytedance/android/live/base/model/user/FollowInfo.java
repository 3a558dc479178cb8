// Stand-in for the live SDK's follow info model (not served here): the project's files only pass it around.
package com.bytedance.android.live.base.model.user;

public class FollowInfo {
}
