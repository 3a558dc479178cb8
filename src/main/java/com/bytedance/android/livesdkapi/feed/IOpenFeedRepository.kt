/*
 * Requests feed pages and delivers them through a FeedLoadingCallback. It is configured with
 * EnterParams and a FeedType, with an optional channel name, and exposes an IOpenFeedLogger.
 */
package com.bytedance.android.livesdkapi.feed

import com.bytedance.android.livesdkapi.feed.constant.FeedType

interface IOpenFeedRepository {
    fun requestFeed(isRefresh: Boolean, count: Int = 0, loadingCallback: FeedLoadingCallback)
    fun detach()
    fun getLogger(): IOpenFeedLogger
    fun config(enterParams: EnterParams, feedType: FeedType)

    fun config(
        enterParams: EnterParams,
        feedType: FeedType,
        channelName: String
    )
}
