/*
 * Returns one feed page with its rooms, a hasMore flag and a nullable URL, or else a non-null
 * error.
 */
package com.bytedance.android.livesdkapi.feed

import com.bytedance.android.livesdkapi.depend.model.open.OpenRoom

interface FeedLoadingCallback {
    fun onSuccess(newList: List<OpenRoom>, hasMore: Boolean, liveFeedUrl: String?)
    fun onFailed(throwable: Throwable)
}
