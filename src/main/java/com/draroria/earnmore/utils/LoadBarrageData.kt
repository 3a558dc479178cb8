/*
 * Fetches barrage data from the barrage reward endpoint with no parameters and parses it into a
 * BaseEntity of HomeCircleEntity on the IO dispatcher. The steps run in a fixed order:
 * connectivity check, request build, synchronous execute, status check, then Gson parsing with the
 * body logged first.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeCircleEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载弹幕接口通用
 */
suspend fun loadBarrageData(): BaseEntity<HomeCircleEntity> {
    return withContext(Dispatchers.IO) {
        val api = ApiNet.instance
        // Returning before the request is created means an offline device never touches the
        // client.
        if (!NetworkUtils.isConnected()) {
            return@withContext BaseEntity<HomeCircleEntity>(-1, null, "当前网络不可用", false)
        }
        val request = api.createRequest("/reward/home/barrageReward", null, "post")
        val call = api.mClient.newCall(request)
        return@withContext try {
            var response = call.execute()
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                BaseEntity<HomeCircleEntity>(-1, null, response.message ?: "网络请求错误", false)
            } else {
                var resultString: String = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, resultString)
                // Building the parameterized BaseEntity<HomeCircleEntity> type lets Gson fill the
                // generic data field with HomeCircleEntity instead of a generic map.
                val type: java.lang.reflect.Type = GsonUtils.getType(
                    BaseEntity::class.java,
                    HomeCircleEntity::class.java
                )
                GsonUtils.fromJson<BaseEntity<HomeCircleEntity>>(resultString, type)
                    ?: BaseEntity<HomeCircleEntity>(-1, null, "网络请求错误", false)
            }
        } catch (e: Exception) {
            BaseEntity<HomeCircleEntity>(-1, null, "网络请求错误", false)
        }
    }
}
