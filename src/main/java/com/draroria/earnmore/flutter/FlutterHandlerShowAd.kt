/*
 * Shows a reward ad for a FlutterHandler, reports the result to Flutter through complete, and then
 * asks Flutter what to do next. The ad is loaded on IO, the reward is requested on Default and the
 * reward dialog is shown on Main. complete gets result 0 when no ad info came back, and 1
 * otherwise, even if the reward request failed.
 */
package com.draroria.earnmore.flutter

import android.os.Handler
import android.os.Looper
import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.showAdCallbackToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FlutterHandler.showAd(complete: ((Map<String, String>) -> Unit)?) {
    val m = withContext(Dispatchers.IO) {
        showAdInfo()
    }
    // adScene is cleared here and set again only when the alert below returns type 1.
    adScene = null
    showAdCallbackToast(m.type)
    if (m.info == null) {
        complete?.invoke(
            mutableMapOf(
                "result" to "0",
            )
        )
        return
    }
    val result = withContext(Dispatchers.Default) {
        fetchRewardResult(m)
    }
    if (result.code == 0 && result.data != null) {
        withContext(Dispatchers.Main) {
            showAdReward(result)
        }
    }
    complete?.invoke(
        mutableMapOf(
            "result" to "1",
        )
    )

    // Type 1 asks Flutter to show another ad; type 2 closes and returns to the first tab
    val code = lotteryCodeOnFlutterAlert(1)
    when (code.type) {
        1 -> {
            adScene = code.scene
            methodChannel.invokeMethod("showAD", null)
        }
        2 -> {
            finish()
            Handler(Looper.getMainLooper()).postDelayed({
                BusHelper.showFragmentByIndex(0)
            }, 1000)
        }
    }
}
