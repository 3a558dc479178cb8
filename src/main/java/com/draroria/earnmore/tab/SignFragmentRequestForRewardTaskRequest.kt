/*
 * Claims the reward for one ClockIn task after an ad, posting the ad's showId and ecpm with the
 * task id and rewardTaskType 2 to /reward/to/getTaskToReceive. The reply is parsed into a
 * BaseEntity<TaskToReceiveEntity>. Network, status and parse failures come back as locally built
 * entities with -1 and false instead of being thrown.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.SignEntity
import com.draroria.earnmore.entity.TaskToReceiveEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

class SignFragmentRequestForRewardTaskRequest(
    private val adInfo: TDADUtils.AdInfoM,
    private val sign: SignEntity.ClockIn
) {
    suspend fun load(): BaseEntity<TaskToReceiveEntity> {
        // When adInfo.info is null, both ad values are null; how createRequest encodes those nulls
        // is decided there. The price is sent under the key adrecourcePrice exactly as spelled,
        // and a null sign.id is sent as 0.
        val params = mapOf(
            "adId" to adInfo.info?.showId,
            "adrecourcePrice" to adInfo.info?.ecpm,
            "rewardTaskId" to (sign.id ?: 0),
            "rewardTaskType" to 2
        )
        if (!NetworkUtils.isConnected()) {
            return BaseEntity<TaskToReceiveEntity>(-1, null, "当前网络不可用", false)
        }
        // The same ClockIn id may be sent here and to getPortionToReceive; only rewardTaskType, 2
        // here versus 1 there, and the ad fields tell the two calls apart.
        val request = ApiNet.instance.createRequest("/reward/to/getTaskToReceive", params, "post")
        val callTaskToReceive = ApiNet.instance.mClient.newCall(request)
        try {
            val executeTaskToReceive = callTaskToReceive.execute()
            if (executeTaskToReceive.code == 200) {
                val bodyTaskToReceiveResult = executeTaskToReceive.body
                val string = bodyTaskToReceiveResult?.string() ?: ""
                LogUtils.e(
                    callTaskToReceive.request().url,
                    callTaskToReceive.request().headers,
                    string
                )

                // getType builds BaseEntity<TaskToReceiveEntity>, so the payload is decoded into
                // that class, not into a map.
                return GsonUtils.fromJson<BaseEntity<TaskToReceiveEntity>>(
                    string,
                    GsonUtils.getType(BaseEntity::class.java, TaskToReceiveEntity::class.java)
                )
            } else {
                LogUtils.e(
                    callTaskToReceive.request().url,
                    callTaskToReceive.request().headers,
                    executeTaskToReceive.code,
                    executeTaskToReceive.message
                )
                // For a non-200 status, the response's message text becomes the entity's message,
                // so callers may see server status text rather than the generic fallback.
                return BaseEntity<TaskToReceiveEntity>(
                    -1,
                    null,
                    executeTaskToReceive.message ?: "网络请求错误",
                    false
                )
            }
        } catch (e: Exception) {
            return BaseEntity<TaskToReceiveEntity>(-1, null, "网络请求错误", false)
        }
    }
}
