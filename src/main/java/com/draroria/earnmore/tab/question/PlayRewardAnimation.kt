/*
 * Turns the callback-based reward animation into a suspend call, so a caller can await the
 * animation before continuing.
 */
package com.draroria.earnmore.tab.question

import com.draroria.earnmore.entity.QuestionRewardEntity
import com.draroria.earnmore.utils.AnimaUtils
import com.draroria.earnmore.utils.opt
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// Suspends until the reward animation reports that it has finished.
suspend fun playRewardAnimation(
  helper: SongAdapterHelper,
  reward: QuestionRewardEntity
): Any? {
  return suspendCoroutine<Any?> {
    // A null redAmount or diamond counts as 0.0, and each amount goes through the same zero test
    // as its bag view.
    AnimaUtils.start(
      ((reward.redAmount ?: 0.0) == 0.0).opt(null, reward.redAmount),
      ((reward.redAmount ?: 0.0) == 0.0).opt(null, helper.view.getRedBagView()),
      ((reward.diamond ?: 0.0) == 0.0).opt(null, reward.diamond),
      ((reward.diamond ?: 0.0) == 0.0).opt(null, helper.view.getDiamondBagView())
    ) {
      // Resumes once when the animation signals completion. A second call would throw, and if the
      // callback never fires, the caller stays suspended.
      it.resume(null)
    }
  }
}
