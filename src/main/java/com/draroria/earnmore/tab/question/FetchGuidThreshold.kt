/*
 * Posts to the guid-threshold endpoint with no parameters and parses the reply into a BaseEntity
 * of GuidThresholdEntity. Failures come back as a BaseEntity with code -1 and null data rather
 * than as exceptions.
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.GuidThresholdEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import okhttp3.Request
import java.lang.reflect.Type

suspend fun fetchGuidThreshold(): BaseEntity<GuidThresholdEntity> {
    // With no connection, no request is built and the offline message is returned at once.
    if (!NetworkUtils.isConnected()) return BaseEntity(-1, null, "当前网络不可用", false)
    val request: Request = ApiNet.instance.createRequest("/reward/home/guidThreshold", null, "post")
    val call = ApiNet.instance.mClient.newCall(request)
    return try {
        val resp = call.execute()
        if (resp.code != 200) {
            LogUtils.e(call.request().url, call.request().headers, resp.code, resp.message)
            return BaseEntity(-1, null, resp.message ?: "网络请求错误", false)
        }
        // A missing body becomes an empty string before parsing.
        val json = resp.body?.string().orEmpty()
        LogUtils.e(call.request().url, call.request().headers, json)
        // The parameterized type lets Gson fill the generic data field as GuidThresholdEntity.
        val type: Type = GsonUtils.getType(
            BaseEntity::class.java, GuidThresholdEntity::class.java
        )
        GsonUtils.fromJson<BaseEntity<GuidThresholdEntity>>(json, type)
    } catch (e: Exception) {
        BaseEntity(-1, null, "网络请求错误", false)
    }
}
