/*
 * Keeps one process-wide UserInfoSecretCallback in a singleton. Binding stores it, unbind clears
 * it, and the getter returns it, or null when none is bound.
 */
package com.bytedance.android.live.base.secret

import kotlin.jvm.JvmStatic

object UserInfoSecretUtil {
    private var userInfoSecretCallback: UserInfoSecretCallback? = null

    @JvmStatic
    fun bindUserInfoSecretCallback(userInfoSecretCallback: UserInfoSecretCallback) {
        // A later bind replaces any callback bound before it.
        this.userInfoSecretCallback = userInfoSecretCallback
    }

    @JvmStatic
    fun unbind() {
        this.userInfoSecretCallback = null
    }

    @JvmStatic
    fun getUserInfoSecretCallback(): UserInfoSecretCallback? {
        return userInfoSecretCallback
    }
}
