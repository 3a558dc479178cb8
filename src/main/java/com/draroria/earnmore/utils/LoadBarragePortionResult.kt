/*
 * Requests a partial barrage reward with no parameters and returns the server's reply as a
 * BaseEntity of RewardResultEntity. Network, HTTP and parse failures are folded into a failure
 * entity built with -1, null and false, so the suspend call completes normally on each path.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.RewardResultEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBarragePortionResult(): BaseEntity<RewardResultEntity> {
    return withContext(Dispatchers.IO) {
        val api = ApiNet.instance
        if (!NetworkUtils.isConnected()) {
            return@withContext BaseEntity<RewardResultEntity>(-1, null, "当前网络不可用", false)
        }
        val request = api.createRequest("/reward/home/barragePortionReward", null, "post")
        val call = api.mClient.newCall(request)
        return@withContext try {
            // execute blocks the thread until the reply arrives, which is why the whole body runs
            // inside withContext(Dispatchers.IO).
            var response = call.execute()
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                BaseEntity<RewardResultEntity>(-1, null, response.message ?: "网络请求错误", false)
            } else {
                var resultString: String = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, resultString)
                val type: java.lang.reflect.Type = GsonUtils.getType(
                    BaseEntity::class.java,
                    RewardResultEntity::class.java
                )
                GsonUtils.fromJson<BaseEntity<RewardResultEntity>>(resultString, type)
                    ?: BaseEntity<RewardResultEntity>(-1, null, "网络请求错误", false)
            }
        } catch (e: Exception) {
            // Catching Exception covers both I/O errors from execute and malformed JSON from Gson,
            // and both get the same generic message.
            BaseEntity<RewardResultEntity>(-1, null, "网络请求错误", false)
        }
    }
}
