// Stand-in for the live SDK's host token (not served here): the project only builds an empty one.
package com.bytedance.android.livehostapi.platform

class TokenInfo(accessToken: String, openId: String, scope: String, expireAt: Long)
