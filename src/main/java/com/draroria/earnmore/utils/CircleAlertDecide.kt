/*
 * Asks /reward/home/decideCountEcpm for a DecideEntity verdict with no request body, and wraps the
 * answer in BaseEntity. It follows the same blocking sequence as the other reward calls: check
 * connectivity, build the request through ApiNet, execute it on an IO thread, log the URL, headers
 * and body, then parse with Gson. Each failure becomes code -1 with success false.
 */
package com.draroria.earnmore.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.DecideEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 请求 decideCountEcpm 判定结果
 */
internal suspend fun circleAlertDecide() = withContext(Dispatchers.IO){
    if (!NetworkUtils.isConnected()) {
        return@withContext BaseEntity<DecideEntity>(
            -1,
            null,
            msg = "当前网络不可用",
            success = false
        )
    }

    val request = ApiNet.instance
        .createRequest("/reward/home/decideCountEcpm", null, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    try {
        val response = call.execute()
        // Only a status of exactly 200 counts as success, so other 2xx codes such as 204 take this
        // error branch.
        if (response.code != 200) {
            LogUtils.e(
                call.request().url, call.request().headers,
                response.code,
                response.message
            )
            // The HTTP status message is passed to the caller as msg.
            return@withContext BaseEntity<DecideEntity>(
                -1,
                null,
                msg = response.message ?: "网络请求错误",
                success = false
            )

        } else {
            val json = response.body?.string() ?: ""
            LogUtils.e(call.request().url, call.request().headers, json)
            return@withContext GsonUtils.fromJson<BaseEntity<DecideEntity>>(
                json,
                GsonUtils.getType(BaseEntity::class.java, DecideEntity::class.java)
            ) ?: BaseEntity<DecideEntity>(-1, null, msg = "网络请求错误", success = false)
        }
    } catch (e: Exception) {
        // Exceptions from execute, from reading the body or from parsing all end here, and their
        // detail is discarded.
        return@withContext BaseEntity<DecideEntity>(-1, null, msg = "网络请求错误", success = false)

    }
}
