/*
 * Sends a sign-in reward request for SignFragment on Dispatchers.Default, choosing the request
 * type by whether the ad has info, then handles the result back on the caller's context.
 */
package com.draroria.earnmore.tab

import com.draroria.earnmore.entity.SignEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.lotteryCodeAlert
import com.draroria.earnmore.utils.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SignFragment.requestForRewardBody(
    ad: TDADUtils.AdInfoM,
    bean: SignEntity.ClockIn
) {
    if (ad.info == null) {
        // 无激励视频
        val resultEntity = withContext(Dispatchers.Default) { SignFragmentRequestForRewardPortionRequest(bean).load() }
        when (resultEntity.code) {
            0 -> initData()
            else -> showToast(resultEntity.msg)
        }
    } else {
        // 有激励视频
        val resultEntity = withContext(Dispatchers.Default) { SignFragmentRequestForRewardTaskRequest(ad, bean).load() }
        // Only code 0 reloads the page through initData; unlike the other branch, a failure here
        // shows lotteryCodeAlert(false) instead of the server message.
        when (resultEntity.code) {
            0 -> initData()
            else -> lotteryCodeAlert(false)
        }
    }
}
