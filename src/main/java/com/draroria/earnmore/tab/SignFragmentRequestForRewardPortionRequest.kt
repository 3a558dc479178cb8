/*
 * Sends the id of one ClockIn entry to /reward/to/getPortionToReceive with rewardTaskType 1, and
 * returns the reply as an untyped BaseEntity<Any>. The ad-based request class posts to a different
 * endpoint and sends type 2 along with the ad's id and price.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.SignEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

class SignFragmentRequestForRewardPortionRequest(
    private val sign: SignEntity.ClockIn
) {
    suspend fun load(): BaseEntity<Any> {
        // A null sign.id is sent as 0. The map is built before the connectivity check, so an
        // offline call still reads sign.id but sends nothing.
        val params = mapOf(
            "rewardTaskId" to (sign.id ?: 0),
            "rewardTaskType" to 1
        )
        if (!NetworkUtils.isConnected()) {
            return BaseEntity<Any>(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest("/reward/to/getPortionToReceive", params, "post")
        val callPortionToReceive = ApiNet.instance.mClient.newCall(request)
        try {
            val executePortionToReceive = callPortionToReceive.execute()
            if (executePortionToReceive.code == 200) {
                val bodyPortionToReceiveResult = executePortionToReceive.body
                val string = bodyPortionToReceiveResult?.string() ?: ""
                LogUtils.e(
                    callPortionToReceive.request().url,
                    callPortionToReceive.request().headers,
                    string
                )

                // With Any as the payload type, Gson has no target class, so the data field holds
                // maps, lists or primitives. Callers must inspect it themselves.
                return GsonUtils.fromJson<BaseEntity<Any>>(
                    string, GsonUtils.getType(BaseEntity::class.java, Any::class.java)
                )
            } else {
                LogUtils.e(
                    callPortionToReceive.request().url,
                    callPortionToReceive.request().headers,
                    executePortionToReceive.code,
                    executePortionToReceive.message
                )
                // A null message falls back to the generic error text; the status code is logged
                // but is not placed in the returned entity.
                return BaseEntity<Any>(
                    -1,
                    null,
                    executePortionToReceive.message ?: "网络请求错误",
                    false
                )
            }
        } catch (e: Exception) {
            return BaseEntity<Any>(-1, null, "网络请求错误", false)
        }
    }
}
