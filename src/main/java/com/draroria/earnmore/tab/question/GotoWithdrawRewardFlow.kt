/*
 * Loads the reward ad on IO and stops if it has no info. It then fetches the continue reward, and
 * only on code 0 with data does it animate on Main before showing the lottery alert.
 */
package com.draroria.earnmore.tab.question

import com.draroria.earnmore.utils.lotteryCodeAlert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun gotoWithdrawRewardFlow() {
    val infoEntity = withContext(Dispatchers.IO) {
        loadRewardAd()
    }
    if (infoEntity?.info == null) return
    val entity = withContext(Dispatchers.IO) {
        fetchContinueReward(infoEntity)
    }
    if (entity.code == 0 && entity.data != null) {
        withContext(Dispatchers.Main) {
            animateWithdrawReward(entity)
        }
        lotteryCodeAlert()
    }
}
