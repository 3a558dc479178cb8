/*
 * Fetches lottery reward info with a blocking OkHttp POST on the IO dispatcher and parses the JSON
 * body into BaseEntity<LotteryInfoEntity>. Being offline, a non-200 status and a thrown exception
 * all become a BaseEntity built from -1, no data and a fixed message, so callers inspect the
 * entity instead of catching.
 */
package com.draroria.earnmore.flutter

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.LotteryInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun lotteryInfoNet(): BaseEntity<LotteryInfoEntity> = withContext(Dispatchers.IO) {
    if (!NetworkUtils.isConnected()) return@withContext BaseEntity(-1, null, "当前网络不可用", false)
    val server = "/reward/jackpot/getRewardToUser"
    val request = ApiNet.instance.createRequest(server, null,"post")
    val call = ApiNet.instance.mClient.newCall(request)
    try {
        val response = call.execute()
        // Only status 200 is parsed; for any other status the HTTP reason phrase becomes the
        // message.
        if (response.code != 200) {
            LogUtils.e(
                call.request().url,
                call.request().headers,
                response.code,
                response.message
            )
            return@withContext BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        }
        val strBody = response.body?.string() ?: ""
        LogUtils.e(call.request().url, call.request().headers, strBody)
        // GsonUtils.getType builds the parameterized type so Gson fills data as LotteryInfoEntity
        // rather than a map.
        GsonUtils.fromJson<BaseEntity<LotteryInfoEntity>>(
            strBody, GsonUtils.getType(
                BaseEntity::class.java, LotteryInfoEntity::class.java
            )
        )
    } catch (e: Exception) {
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
