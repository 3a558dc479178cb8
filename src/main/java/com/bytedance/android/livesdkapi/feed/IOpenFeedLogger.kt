/*
 * Logs when a room is shown and how long its window lasted. Each event has a deprecated form that
 * takes only the room and its duration, and a form that also takes EnterParams and an optional
 * string map.
 */
package com.bytedance.android.livesdkapi.feed

import com.bytedance.android.livesdkapi.depend.model.open.OpenRoom

interface IOpenFeedLogger {
    @Deprecated(message = "建议使用logShow(openRoom: OpenRoom, enterParams: EnterParams, extra: Map<String, String>?)")
    fun logShow(openRoom: OpenRoom)
    @Deprecated(message = "建议使用logWindowDuration(openRoom: OpenRoom, duration: Long, enterParams: EnterParams, extra:Map<String, String>?)")
    fun logWindowDuration(openRoom: OpenRoom, duration: Long)
    fun logShow(openRoom: OpenRoom, enterParams: EnterParams, extra: Map<String,String>?)
    fun logWindowDuration(openRoom: OpenRoom, duration: Long, enterParams: EnterParams, extra:Map<String, String>?)
}
