/*
 * Fetches the clock-in task list from /reward/task/getClockInList and returns it as a
 * BaseEntity<SignEntity>. The ClockIn entries in that result are the input that both reward
 * request classes take in their constructors.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.SignEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

class SignFragmentInitDataSignRequest {
    suspend fun load(): BaseEntity<SignEntity> {
        if (!NetworkUtils.isConnected()) {
            return BaseEntity<SignEntity>(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest("/reward/task/getClockInList", null, "post")
        val callSign = ApiNet.instance.mClient.newCall(request)
        try {
            val execute = callSign.execute()
            // The URL, the headers and the raw body are logged at error level even on success.
            if (execute.code == 200) {
                val body1 = execute.body
                val string = body1?.string() ?: ""
                LogUtils.e(callSign.request().url, callSign.request().headers, string)

                return GsonUtils.fromJson<BaseEntity<SignEntity>>(
                    string,
                    GsonUtils.getType(BaseEntity::class.java, SignEntity::class.java)
                )
            } else {
                LogUtils.e(callSign.request().url, callSign.request().headers, execute.code, execute.message)
                return BaseEntity<SignEntity>(-1, null, execute.message ?: "网络请求错误", false)
            }
        } catch (e: Exception) {
            // Every exception, including malformed JSON, maps to the generic error message; the
            // exception itself is neither logged nor rethrown.
            return BaseEntity<SignEntity>(-1, null, "网络请求错误", false)
        }
    }
}
