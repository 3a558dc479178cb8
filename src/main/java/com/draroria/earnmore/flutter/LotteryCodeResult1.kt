/*
 * Suspends until a lottery dialog's callback delivers an Int, or returns 0 at once when either
 * simplify switch is set.
 */
package com.draroria.earnmore.flutter

import com.draroria.earnmore.dialog.LotteryBackDialog
import com.draroria.earnmore.dialog.LotteryEntityDialog
import com.brararel.kwnet.Api
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend inline fun FlutterHandler.lotteryCodeResult1() = suspendCoroutine<Int> {
    if (Api.SP.simplifySwitchA || Api.SP.simplifySwitchB) {
        it.resume(0)
    } else {
        if (Api.SP.prizesSwitch) {//奖池开关为true
            // info!! throws if info is null, and the callback must fire only once, since resuming
            // a continuation twice throws.
            LotteryEntityDialog(activity, info!!, true).also { dialog ->
                dialog.resultCallback = { value ->
                    it.resume(value)
                }
            }.show()
        } else {
            // Used when the prize-pool switch is off.
            LotteryBackDialog(activity, info!!).also { dialog ->
                dialog.callback = { value ->
                    it.resume(value)
                }
            }.show()
        }
    }
}
