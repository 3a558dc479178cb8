/*
 * Declares the host hook that says whether user-name privacy protection is on and returns
 * protected names for a User or HostInfo.
 */
package com.bytedance.android.live.base.secret

import com.bytedance.android.live.base.model.user.HostInfo
import com.bytedance.android.live.base.model.user.User

interface UserInfoSecretCallback {

    /**
     * 宿主是否开启用户名隐私保护
     */
    fun nameProtected(): Boolean

    /**
     * 对传入的用户昵称进行隐私保护
     */
    fun getProtectedName(user: User): String

    /**
     * 对传入的主播信息进行隐私保护
     */
    fun getProtectedName(user: HostInfo): String
}
