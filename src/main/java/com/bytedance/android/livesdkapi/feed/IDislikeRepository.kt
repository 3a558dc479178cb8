/*
 * Dislikes one room using EnterParams; the callback is optional, and the call also returns a
 * Boolean.
 */
package com.bytedance.android.livesdkapi.feed

import com.bytedance.android.livesdkapi.depend.model.open.OpenRoom

interface IDislikeRepository {
    fun dislike(enterParams: EnterParams, openRoom: OpenRoom, callback: CommonCallback?): Boolean
    fun detach()
}
