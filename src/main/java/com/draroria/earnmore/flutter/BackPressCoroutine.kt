/*
 * Awaits the lottery alert on back press and, by result type, closes the screen, asks Flutter to
 * show an ad, or closes then opens fragment 0.
 */
package com.draroria.earnmore.flutter

import android.os.Handler
import android.os.Looper
import com.draroria.earnmore.utils.BusHelper

/**
 * 抽完奖后，返回键操作
 */
suspend inline fun FlutterHandler.onBackPressAfterLottery() {
    lotteryCodeOnFlutterAlert(0).also {
        // Other types do nothing, leaving the screen open.
        when (it.type) {
            0 -> {
                finish()
            }
            1 -> {
                // Read later by showAdInfo as the reward-ad scene.
                adScene = it.scene
                methodChannel.invokeMethod("showAD", null)
            }
            2 -> {
                finish()
                Handler(Looper.getMainLooper()).postDelayed({
                    BusHelper.showFragmentByIndex(0)
                }, 1000L)
            }
        }
    }
}
