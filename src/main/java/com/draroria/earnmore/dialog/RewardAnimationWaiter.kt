/*
 * Passes the reward's redAmount and diamond to AnimaUtils.start, together with whatever
 * MyUser.weakHomeRed and weakHomeDiamond still hold (either may be null), the LotteryDrawDialog
 * and a message that ends with percent, such as 10%. The coroutine stays suspended until the
 * animation's completion callback runs.
 */
package com.draroria.earnmore.dialog

import com.draroria.earnmore.entity.QuestionRewardEntity
import com.draroria.earnmore.utils.AnimaUtils
import com.draroria.earnmore.utils.MyUser
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.suspendCoroutine

// Plays the reward fly-in animation and suspends until it has finished.
class RewardAnimationWaiter(
    private val result: BaseEntity<QuestionRewardEntity>,
    private val percent: Int,
    private val dialog: LotteryDrawDialog
) {
    suspend fun run(): Any? {
        return suspendCoroutine<Any?> { ss ->
            AnimaUtils.start(
                result.data?.redAmount,
                MyUser.weakHomeRed?.get(),
                result.data?.diamond,
                MyUser.weakHomeDiamond?.get(),
                dialog, "下一次抽中提现概率提升${percent}%"
            ) {
                // The null result only marks that the animation has finished; callers wait on run
                // and do not read its value.
                ss.resumeWith(Result.success(null))
            }
        }
    }
}
