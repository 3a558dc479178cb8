/*
 * Fetches the around-box reward as a BaseEntity<BoxRewardEntity> and never throws: being offline,
 * a non-200 status or any exception each becomes a code -1 entity with null data. A 200 body is
 * logged, then parsed with Gson.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.BoxRewardEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun fetchAroundBox(): BaseEntity<BoxRewardEntity> {
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest("/reward/home/aroundBox", null, "post")
    val mCall = ApiNet.instance.mClient.newCall(request)
    // execute() runs the request synchronously, so this suspend function blocks whatever thread
    // calls it until the response arrives.
    return try {
        val response = mCall.execute()
        if (response?.code != 200) {
            LogUtils.e(
                mCall.request().url,
                mCall.request().headers,
                response.code,
                response.message
            )
            BaseEntity(-1, null, response.message ?: "网络请求错误", false)
        } else {
            val responseStr = response.body?.string() ?: ""
            LogUtils.e(mCall.request().url, mCall.request().headers, responseStr)
            // getType builds the parameterized BaseEntity<BoxRewardEntity> type, which Gson needs
            // because the generic argument is erased at runtime.
            GsonUtils.fromJson<BaseEntity<BoxRewardEntity>>(
                responseStr,
                GsonUtils.getType(
                    BaseEntity::class.java,
                    BoxRewardEntity::class.java
                )
            )
        }
    } catch (e: Exception) {
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
