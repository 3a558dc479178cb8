/*
 * Passes a nullable Boolean, null included, straight to a Flutter method-channel result as its
 * success value.
 */
package com.draroria.earnmore.flutter

import io.flutter.plugin.common.MethodChannel

class BooleanResultCallback(
    private val result: MethodChannel.Result,
) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) = result.success(value)
}
