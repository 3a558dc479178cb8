/*
 * Runs the setup for a reward round. A lazily created singleton holds the home-page user info, an
 * in-reward flag and a timer. On the first `start`, and on any later one while `info` is still
 * null, the companion fetches the round config and then the user info before it starts the timer.
 * Each request runs blocking inside a coroutine context and always returns a `BaseEntity`, with
 * code -1 marking a failure produced locally.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.RewardResultEntity
import com.brararel.kwnet.Api
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RoundHandler {

    var info: HomeInfoEntity? = null
    var isInReward = false
    /**
     * This must be assigned before `start` reaches `timer.start()`, or the lateinit access throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var timer: TimerHandler

    companion object {
        val instance by lazy {
            RoundHandler()
        }

        suspend fun start() {
            // If the user-info request fails, `info` stays null, so the next `start` sends both
            // requests again.
            if (instance.info == null) {
//                获取奖励逻辑时长
                withContext(Dispatchers.IO) {
                    requestEntity(
                        "/reward/to/getAroundConfig",
                        "get",
                        RewardResultEntity::class.java
                    )
                }.let {
                    instance.resetRoundTime(it)
                }
//                获取首页用户信息及签到状态
                withContext(Dispatchers.Default) {
                    requestEntity(
                        "/user/user/getIndexUser",
                        "post",
                        HomeInfoEntity::class.java
                    )
                }.let {
                    handleHomeInfo(it)
                }
            }
            instance.timer.start()
        }

        suspend fun rewardOnce() {
            instance.requestForCircleReward(true)
            // The flag is cleared only after the reward request returns, so if that call throws,
            // the flag keeps its value.
            instance.isInReward = false
        }

        private fun handleHomeInfo(entity: BaseEntity<HomeInfoEntity>) {
            if (entity.code != 0) {
                entity.msg.showToast()
            } else {
                instance.info = entity.data
                // A success code with null data stores false as the sign state.
                Api.SP.signState = entity.data?.signState ?: false
            }
        }

        private fun <T> requestEntity(
            path: String,
            method: String,
            dataClass: Class<T>
        ): BaseEntity<T> {
            // When offline, no network call is made and the failure entity is returned at once.
            if (!NetworkUtils.isConnected()) {
                return BaseEntity(-1, null, "当前网络不可用", false)
            }
            val request = ApiNet.instance.createRequest(path, null, method)
            val call = ApiNet.instance.mClient.newCall(request)
            try {
                val response = call.execute()
                // Any status other than 200, such as 204, counts as a failure.
                return if (response.code != 200) {
                    LogUtils.e(
                        call.request().url,
                        call.request().headers,
                        response.code,
                        response.message
                    )
                    BaseEntity(-1, null, response.message ?: "网络请求错误", false)
                } else {
                    val body = response.body?.string() ?: ""
                    LogUtils.e(call.request().url, call.request().headers, body)
                    // Builds the parameterized type `BaseEntity<T>` so that `data` is deserialized
                    // as `dataClass`.
                    GsonUtils.fromJson(body, GsonUtils.getType(BaseEntity::class.java, dataClass))
                }
            } catch (e: Exception) {
                // Network and parsing exceptions both end up as this same generic failure.
                return BaseEntity(-1, null, "网络请求错误", false)
            }
        }
    }
}
