/*
 * Shows a reward ad for the given scene. complete gets result 0 when no ad info came back, and
 * otherwise result 1 with the formatted ecpm and the show id. Unlike showAd, it requests no reward
 * and shows no follow-up alert.
 */
package com.draroria.earnmore.flutter

import com.draroria.earnmore.utils.price
import com.draroria.earnmore.utils.showAdCallbackToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FlutterHandler.showSceneAd(complete: ((Map<String, String>) -> Unit)?, scene: String?) {
    val m = withContext(Dispatchers.IO) {
        openSceneAd(scene)
    }
    this.adScene = null
    showAdCallbackToast(m.type)
    if (m.info == null) {
        complete?.invoke(
            mutableMapOf(
                "result" to "0",
            )
        )
        return
    }
    complete?.invoke(
        mutableMapOf(
            "result" to "1",
            "ecpm" to price(m.info.ecpm),
            "id" to m.info.showId,
        )
    )
}
