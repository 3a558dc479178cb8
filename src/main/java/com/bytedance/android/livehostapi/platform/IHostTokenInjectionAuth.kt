/*
 * Defines a shared empty TokenInfo and an interaction key, settable only within this file.
 */
package com.bytedance.android.livehostapi.platform

val EMPTY_TOKEN = TokenInfo("", "", "", 0L)

var KEY_IS_INTERACTION = "KEY_IS_INTERACTION"
    private set
