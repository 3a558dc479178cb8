/*
 * Fetches the sign-in result page from /reward/sign/pageV1 as a BaseEntity<Sign7ListEntity>,
 * following the same flow as the other request classes here: connectivity check, blocking execute,
 * then parse on 200 or build a failure entity. Offline, non-200 and exception failures all return
 * the same four-argument shape with -1 and false, so callers handle them in one place.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.Sign7ListEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

class SignFragmentInitDataResultRequest {
    suspend fun load(): BaseEntity<Sign7ListEntity> {
        if (!NetworkUtils.isConnected()) {
            return BaseEntity<Sign7ListEntity>(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest("/reward/sign/pageV1", null, "post")
        val callResult = ApiNet.instance.mClient.newCall(request)
        try {
            // execute blocks the calling thread until the response arrives; I/O exceptions from
            // here, and from reading or parsing the body below, are caught by the catch at the
            // end.
            val executeResult = callResult.execute()
            if (executeResult.code == 200) {
                val body = executeResult.body
                // A response body can be read only once, so the same string is both logged and
                // parsed; a missing body becomes an empty string.
                val string = body?.string() ?: ""
                LogUtils.e(callResult.request().url, callResult.request().headers, string)
                return GsonUtils.fromJson<BaseEntity<Sign7ListEntity>>(
                    string,
                    GsonUtils.getType(BaseEntity::class.java, Sign7ListEntity::class.java)
                )
            } else {
                LogUtils.e(
                    callResult.request().url,
                    callResult.request().headers,
                    executeResult.code,
                    executeResult.message
                )
                return BaseEntity<Sign7ListEntity>(-1, null, executeResult.message ?: "网络请求错误", false)
            }
        } catch (e: Exception) {
            return BaseEntity<Sign7ListEntity>(-1, null, "网络请求错误", false)
        }
    }
}
