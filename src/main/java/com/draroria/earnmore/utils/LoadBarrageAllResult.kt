/*
 * Reports an ad's show id and ecpm to the barrage-all reward endpoint and turns the reply into a
 * BaseEntity of RewardResultEntity, running the whole blocking exchange on the IO dispatcher so
 * callers can suspend from the main thread. Every path, whether no connectivity, a non-200 status,
 * an unparseable body or a thrown exception, ends in a returned entity rather than an exception,
 * so callers only branch on its contents.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.RewardResultEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBarrageAllResult(adInfo: TDADUtils.AdInfoM): BaseEntity<RewardResultEntity> {
    return withContext(Dispatchers.IO) {
        val api = ApiNet.instance
        // When adInfo.info is null both values are null; the request still goes out rather than
        // the call failing here.
        val map = mapOf(
            "adId" to adInfo.info?.showId,
            "adrecourcePrice" to adInfo.info?.ecpm
        )
        if (!NetworkUtils.isConnected()) {
            return@withContext BaseEntity<RewardResultEntity>(-1, null, "当前网络不可用", false)
        }
        val request = api.createRequest("/reward/home/barrageAllReward", map, "post")
        val call = api.mClient.newCall(request)
        return@withContext try {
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
                // Gson yields null for an empty body, which the elvis turns into the failure
                // entity.
                GsonUtils.fromJson<BaseEntity<RewardResultEntity>>(resultString, type)
                    ?: BaseEntity<RewardResultEntity>(-1, null, "网络请求错误", false)
            }
        } catch (e: Exception) {
            BaseEntity<RewardResultEntity>(-1, null, "网络请求错误", false)
        }
    }
}
