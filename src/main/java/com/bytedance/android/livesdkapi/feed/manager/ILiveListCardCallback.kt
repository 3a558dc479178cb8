/*
 * Receives either the list of ILiveCardView items or a non-null error.
 */
package com.bytedance.android.livesdkapi.feed.manager

import com.bytedance.android.livesdkapi.feed.ui.ILiveCardView

interface ILiveListCardCallback {
    fun onReceive(list: List<ILiveCardView>)
    fun onError(error: Throwable)
}
