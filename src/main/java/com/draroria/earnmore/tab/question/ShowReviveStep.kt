/*
 * Shows the revive step after a question and suspends until the user or a countdown settles it.
 * Once the answer guide has been seen, it shows the revive view with a countdown and hides the
 * double-reward view. Otherwise SongGuide runs, songAnswerGuide is set so that later calls take
 * the countdown path, and the click flag maps to 2 or 1.
 */
package com.draroria.earnmore.tab.question

import com.draroria.earnmore.entity.QuestionRewardEntity
import com.brararel.kwnet.Api
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// Resumes with 1 when the countdown ends with true, 0 otherwise, and 2 when revive is clicked
suspend fun showReviveStep(
    helper: SongAdapterHelper,
    result: BaseEntity<QuestionRewardEntity>
) = suspendCoroutine<Int> { continuation ->
    if (Api.SP.songAnswerGuide) {
        // The countdown uses subjectResurgenceTime, or 10 when it is null, while the amount shown
        // is still doubleAmount.
        helper.view.reviveView()
            .show(
                result.data?.subjectResurgenceTime ?: 10,
                result.data?.doubleAmount
            )
        // The double-reward view is hidden so the two overlays never show together.
        helper.view.doubleRewardView().hidden()
        helper.view.reviveView()
            .setTimeOverCallback {
                if (it) {
                    continuation.resume(1)
                } else {
                    continuation.resume(0)
                }
            }
        // This listener and the countdown callback share one continuation, so the first to fire
        // wins, and resuming again throws IllegalStateException.
        helper.view.reviveView()
            .setOnClickListener {
                continuation.resume(2)
            }
    } else {
        SongGuide.startBy(result.data) { isReviveClick ->
            Api.SP.songAnswerGuide = true
            if (isReviveClick) {
                continuation.resume(2)
            } else {
                continuation.resume(1)
            }
        }
    }
}
