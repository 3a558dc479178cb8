/*
 * Posts to the index-user endpoint and returns the parsed BaseEntity<HomeInfoEntity>. The steps
 * are a connectivity check that skips the network entirely, a blocking call, logging of the URL
 * and headers, then Gson parsing of a 200 body.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun fetchHomeInfo(): BaseEntity<HomeInfoEntity> {
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest("/user/user/getIndexUser", null, "post")
    val mCall = ApiNet.instance.mClient.newCall(request)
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
            // The body is read once into a string, and a missing body becomes an empty string
            // before parsing.
            val responseStr = response.body?.string() ?: ""
            LogUtils.e(mCall.request().url, mCall.request().headers, responseStr)
            GsonUtils.fromJson<BaseEntity<HomeInfoEntity>>(
                responseStr,
                GsonUtils.getType(
                    BaseEntity::class.java,
                    HomeInfoEntity::class.java
                )
            )
        }
    } catch (e: Exception) {
        // Transport failures and malformed JSON both end here and share one generic message.
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
