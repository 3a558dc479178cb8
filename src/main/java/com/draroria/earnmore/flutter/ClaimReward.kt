/*
 * Claims a reward in three steps: a confirmation dialog on the main thread, then an ad load on the
 * default dispatcher, then an extra-cashback request on IO with money and id. The first failing
 * step ends the call with false, and the last two also show a toast. Only a response code of
 * exactly 0 yields true.
 */
package com.draroria.earnmore.flutter

import com.draroria.earnmore.utils.showToast
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClaimReward(
    private val result: MethodChannel.Result,
    private val handler: FlutterHandler,
    private val money: String?,
    private val id: String?
) {
    suspend fun claim() {
        val canClaim = withContext(Dispatchers.Main) {
            showDoubleDialog(handler)
        }
        if (!canClaim) {
            result.success(false)
            return
        }
        val adInfo = withContext(Dispatchers.Default) {
            loadAdInfo()
        }
        // A null info means the ad did not give a usable result, so no cashback request is sent.
        if (adInfo.info == null) {
            showToast("未观看完整广告，无法获取奖励，请稍后重试")
            result.success(false)
            return
        }

        val response = withContext(Dispatchers.IO) {
            requestExtraCashback(adInfo, money, id)
        }

        val code = response.code
        // A missing code fails just like any non-zero one, and the server's msg is shown as the
        // toast.
        if (code == null || code != 0) {
            showToast(response.msg)
            result.success(false)
        } else {
            showToast("领取成功")
            result.success(true)
        }
    }

}
