/*
 * Suspends until a lottery dialog returns an Int, or returns 0 when either simplify switch is set;
 * the counts passed in choose the dialog.
 */
package com.draroria.earnmore.flutter

import com.draroria.earnmore.dialog.LotteryCodeDialog
import com.draroria.earnmore.dialog.LotteryEntityDialog
import com.brararel.kwnet.Api
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend inline fun FlutterHandler.lotteryCodeResult2(bar: Int, max: Int, num: Int, todayMax: Int) = suspendCoroutine<Int> {
    if (Api.SP.simplifySwitchA || Api.SP.simplifySwitchB) {
        it.resume(0)
    } else {
        // The code dialog shows when bar reaches max and num reaches todayMax, or when prizes are
        // off; for example, bar 5, max 5, num 2, todayMax 3 with prizes on gets the entity dialog.
        if ((bar >= max && num >= todayMax) || !Api.SP.prizesSwitch) {
            LotteryCodeDialog(activity, info!!).also { dialog ->
                dialog.callback = { value ->
                    it.resume(value)
                }
            }.show()
        } else {
            LotteryEntityDialog(activity, info!!).also { dialog ->
                dialog.resultCallback = { value -> it.resume(value) }
            }.show()
        }
    }
}
