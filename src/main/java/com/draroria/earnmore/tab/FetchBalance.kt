/*
 * Fetches the account balance with a synchronous POST and wraps every handled outcome in a
 * BaseEntity instead of throwing. With no network it returns at once, a non-200 status becomes
 * code -1 with the HTTP message, and a 200 body is logged, then parsed by Gson into
 * BaseEntity<BalanceEntity>.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.BalanceEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

internal suspend fun fetchBalance(): BaseEntity<BalanceEntity> {
    if (!NetworkUtils.isConnected()) {
        return BaseEntity(-1, null, "当前网络不可用", false)
    }
    val request = ApiNet.instance.createRequest("/user/user/getAccountBalance", null, "post")
    val mCall = ApiNet.instance.mClient.newCall(request)
    try {
        // OkHttp's execute() blocks the current thread even though this function is marked
        // suspend.
        val execute = mCall.execute()
        return if (execute.code != 200) {
            LogUtils.e(mCall.request().url, mCall.request().headers, execute.code, execute.message)
            BaseEntity(-1, null, execute.message ?: "网络请求错误", false)
        } else {
            val toString = execute.body?.string() ?: ""
            LogUtils.e(mCall.request().url, mCall.request().headers, toString)
            GsonUtils.fromJson(toString, GsonUtils.getType(BaseEntity::class.java, BalanceEntity::class.java))
                    as BaseEntity<BalanceEntity>
        }
    } catch (e: Exception) {
        // Failures while executing, reading the body, parsing or casting all end up as this same
        // generic -1 result.
        return BaseEntity(-1, null, "网络请求错误", false)
    }
}
