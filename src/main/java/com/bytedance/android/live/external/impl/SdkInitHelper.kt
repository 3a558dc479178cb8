/*
 * Groups two internal init hooks: app logging from host params, and ALog from a context and debug
 * flag.
 */
package com.bytedance.android.live.external.impl

import android.content.Context

import com.bytedance.android.liveplugin.api.ILiveHostContextParam

internal object SdkInitHelper {
    fun initAppLog(params: ILiveHostContextParam) {
    }

    fun initALog(context: Context, isDebug: Boolean) {
    }
}
