/*
 * Holds the tag strings passed to IAuthDialogCallback.onExtraButtonClicked.
 */
package com.bytedance.android.livesdkapi.auth

object AuthDialogCallbackExtraButton {
    // 宿主授权
    const val USE_DY_AUTH = "USE_DY_AUTH"
}
