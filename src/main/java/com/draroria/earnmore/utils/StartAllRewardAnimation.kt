/*
 * Plays the combined red-bag and diamond reward animation for the current index on the main
 * thread. It suspends until the animation's end callback resumes it, then calls complete. When
 * getCurrentIndex returns -1, the animation is skipped but complete still runs.
 */
package com.draroria.earnmore.utils

import com.draroria.earnmore.entity.RewardResultEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RoundHandler.allRewardAnimation(result: RewardResultEntity, complete: () -> Unit) {
    val index = getCurrentIndex()
    if (index != -1) {
        withContext(Dispatchers.Main) {
            suspendCoroutine<Any?> {
                AnimaUtils.start(
                    result.allRed,
                    redBagViewList[index].get(),
                    result.allDiamond,
                    diamondViewList[index].get()
                ) {
                    it.resume(null)
                }
            }
        }
    }
    complete()
}
