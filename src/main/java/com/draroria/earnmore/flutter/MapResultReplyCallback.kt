/*
 * Replies to the Flutter result with the given string map as success, just as MapResultCallback
 * does.
 */
package com.draroria.earnmore.flutter

import io.flutter.plugin.common.MethodChannel

class MapResultReplyCallback(
    private val result: MethodChannel.Result,
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(map: MutableMap<String, String>) = result.success(map)
}
