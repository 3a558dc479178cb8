/*
 * Shows the double-reward step after a question and suspends until the user or a countdown settles
 * it. Once the answer guide has been seen, it shows the double-reward view with a countdown and
 * hides the revive view. Otherwise SongGuide runs instead, the guide is marked as seen, and its
 * click flag maps to 2 or 1.
 */
package com.draroria.earnmore.tab.question

import com.draroria.earnmore.entity.QuestionRewardEntity
import com.brararel.kwnet.Api
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// Resumes with 1 when the countdown ends with true, 0 otherwise, and 2 when the double reward is clicked
suspend fun showDoubleRewardStep(
    helper: SongAdapterHelper,
    result: BaseEntity<QuestionRewardEntity>
) = suspendCoroutine<Int> { continuation ->
    if (Api.SP.songAnswerGuide) {
        // The countdown takes subjectDoubleTime, or 10 when the data or that field is null.
        helper.view.doubleRewardView()
            .show(
                result.data?.subjectDoubleTime ?: 10,
                result.data?.doubleAmount
            )
        // Hiding the revive view leaves only one of the two overlays on screen.
        helper.view.reviveView().hidden()
        // The callback and the click listener resume the same continuation, so only one of them
        // may fire; a second resume throws IllegalStateException.
        helper.view.doubleRewardView()
            .timeOverCallback = {
                if (it) {
                    continuation.resume(1)
                } else {
                    continuation.resume(0)
                }
            }
        helper.view.doubleRewardView().setOnClickListener {
            continuation.resume(2)
        }
    } else {
        // The guide's callback decides this path instead of a countdown, and finishing without a
        // click counts as 1.
        SongGuide.startBy(result.data) { isDoubleClick ->
            Api.SP.songAnswerGuide = true
            if (isDoubleClick) {
                continuation.resume(2)
            } else {
                continuation.resume(1)
            }
        }
    }
}
