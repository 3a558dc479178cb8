/*
 * Fetches the daily task list from the reward service as a BaseEntity wrapping a TaskEntity. The
 * call is skipped when the device is offline. A non-200 status or an exception during the call
 * yields a code -1 failure entity, and a 200 body is logged before Gson parses it.
 */
package com.draroria.earnmore

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.TaskEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

suspend fun fetchDayList() : BaseEntity<TaskEntity> {
    return if (!NetworkUtils.isConnected()) {
        BaseEntity(-1, null, "当前网络不可用", false)
    } else {
        val request = ApiNet.instance.createRequest("/reward/task/getDayList", null, "post")
        val createCall = ApiNet.instance.mClient.newCall(request)
        try {
            val response = createCall.execute()
            if (response.code != 200) {
                LogUtils.e(createCall.request().url, createCall.request().headers, response.code, response.message)
                BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            } else {
                val string = response.body?.string() ?: ""
                LogUtils.e(createCall.request().url, createCall.request().headers, string)
                // The type is built at run time because generic erasure would otherwise leave the
                // TaskEntity payload untyped.
                GsonUtils.fromJson(string, GsonUtils.getType(BaseEntity::class.java, TaskEntity::class.java))
            }
        } catch (e: Exception) {
            BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
