/*
 * Start-live callback: onSuccess hands over the created fragment, and onError hands over the
 * failure.
 */
package com.bytedance.android.liveplugin.api

import androidx.fragment.app.Fragment

interface IStartLiveListener {
    fun onSuccess(fragment: Fragment)
    fun onError(throwable: Throwable)
}
