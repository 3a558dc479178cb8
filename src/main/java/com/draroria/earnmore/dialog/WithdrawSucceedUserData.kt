/*
 * Fetches the successful-withdrawal user data by posting to the server with no parameters.
 * call.execute blocks the calling thread, and no dispatcher switch is made here. Being offline, a
 * non-200 status or any thrown exception each becomes a BaseEntity with code -1, null data and
 * false.
 */
package com.draroria.earnmore.dialog

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.WithdrawUserM
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

/**
 *withdrawalSucceedUserData
 */
suspend fun withdrawSucceedUserData(): BaseEntity<WithdrawUserM> {
    return if (!NetworkUtils.isConnected()) {
        BaseEntity<WithdrawUserM>(-1, null, "当前网络不可用", false)
    } else {
        val request = ApiNet.instance.createRequest("/pay/data/withdrawalSucceedUser", null, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val response = call.execute()
            // Only status 200 counts as success; other codes log the URL, headers, code and
            // message.
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                BaseEntity<WithdrawUserM>(-1, null, response.message ?: "网络请求错误", false)
            } else {
                // A missing body is read as an empty string before it is parsed.
                val json = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, json)
                GsonUtils.fromJson<BaseEntity<WithdrawUserM>>(
                    json,
                    GsonUtils.getType(BaseEntity::class.java, WithdrawUserM::class.java)
                )
            }
        } catch (e: Exception) {
            BaseEntity<WithdrawUserM>(-1, null, "网络请求错误", false)
        }
    }
}
