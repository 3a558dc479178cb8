/*
 * Reads the "sku" argument and shows a lottery ad through the handler. It replies with the ad
 * info's string form, or with null when either the ad result or its info is null.
 */
package com.draroria.earnmore.flutter

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class LotteryAdCall(
    private val handler: FlutterHandler,
    private val call: MethodCall,
    private val result: MethodChannel.Result
) {
    suspend fun handle() {
        val sku = call.argument<String>("sku")
        val adInfo = handler.showNewLotteryAd(sku)
        if (adInfo?.info == null) result.success(null) else result.success(adInfo.info.toString())
    }

}
