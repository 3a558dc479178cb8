/*
 * Fetches the list of pay channels with a blocking HTTP call and returns a BaseEntity instead of
 * throwing, so it must run off the main thread. Being offline, a non-200 status and any exception
 * all produce code -1, a false flag and an error message. A 200 response has its body parsed as
 * JSON into a list of channels.
 */
package com.brararel.savemoney.mobileCharge

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity
import com.brararel.savemoney.entity.SMPayChannelEntity

internal fun fetchPayChannelList(): BaseEntity<List<SMPayChannelEntity>> {
    // Connectivity is checked first, so an offline device never opens a call.
    return if (NetworkUtils.isConnected()) {
        val request = ApiNet.instance.createRequest("/pay/pay/getChannelList", null, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val execute = call.execute()
            val code = execute.code
            if (code == 200) {
                val string = execute.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, string)
                // Parsing runs inside the try, so malformed JSON is caught below and also gives
                // code -1.
                return GsonUtils.fromJson<BaseEntity<List<SMPayChannelEntity>>>(
                    string,
                    GsonUtils.getType(
                        BaseEntity::class.java,
                        GsonUtils.getListType(SMPayChannelEntity::class.java)
                    )
                )
            }
            LogUtils.e(call.request().url, call.request().headers, code, execute.message)
            BaseEntity(-1, null, execute.message ?: "网络请求错误", false)
        } catch (e: Exception) {
            BaseEntity(-1, null, "网络请求错误", false)
        }
    } else {
        BaseEntity(-1, null, "当前网络不可用", false)
    }
}
