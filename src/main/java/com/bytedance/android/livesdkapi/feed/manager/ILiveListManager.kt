/*
 * Requests live cards for OpenFeedParams and hands the views to an optional ILiveListCardCallback.
 */
package com.bytedance.android.livesdkapi.feed.manager

import android.content.Context
import com.bytedance.android.livesdkapi.feed.model.OpenFeedParams

interface ILiveListManager {
    fun requestAndGetView(context: Context, openFeedParams: OpenFeedParams, callback: ILiveListCardCallback?)
}
