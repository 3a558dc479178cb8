/*
 * Loads the daily task list and returns it as a BaseEntity, using the same flow as the balance
 * fetch. A lost connection, a non-200 status or a caught exception each yields code -1 with a
 * message. Only a 200 response is parsed into BaseEntity<TaskEntity>.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.TaskEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

internal suspend fun fetchDayTasks(): BaseEntity<TaskEntity> {
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest("/reward/task/getDayList", null, "post")
    val mCall = ApiNet.instance.mClient.newCall(request)
    try {
        val execute = mCall.execute()
        return if (execute.code != 200) {
            LogUtils.e(mCall.request().url, mCall.request().headers, execute.code, execute.message)
            BaseEntity(-1, null, execute.message ?: "网络请求错误", false)
        } else {
            // A missing body becomes an empty string, so the body is logged before parsing.
            val toString = execute.body?.string() ?: ""
            LogUtils.e(mCall.request().url, mCall.request().headers, toString)
            GsonUtils.fromJson(toString, GsonUtils.getType(BaseEntity::class.java, TaskEntity::class.java))
                    as BaseEntity<TaskEntity>
        }
    } catch (e: Exception) {
        return BaseEntity(-1, null, "网络请求错误", false)
    }
}
