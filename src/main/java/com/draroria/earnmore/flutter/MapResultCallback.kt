/*
 * Sends the given string map unchanged to the Flutter result as its success value.
 */
package com.draroria.earnmore.flutter

import io.flutter.plugin.common.MethodChannel

class MapResultCallback(
    private val result: MethodChannel.Result,
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(map: MutableMap<String, String>) = result.success(map)
}
