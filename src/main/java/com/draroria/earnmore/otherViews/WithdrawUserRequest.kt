/*
 * Fetches the withdrawal-success user data synchronously and parses it into
 * BaseEntity<WithdrawUserM>. It follows the same steps as activityWithdrawEntity but sends no
 * request parameters. No network, a non-200 status and any exception all produce a code -1 entity
 * with a message rather than an exception.
 */
package com.draroria.earnmore.otherViews

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.WithdrawUserM
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

/**
 * 同步网络请求，需在IO线程中调用
 */
internal fun withdrawUserEntity(): BaseEntity<WithdrawUserM> {
    return if (!NetworkUtils.isConnected()) {
        BaseEntity(-1, null, "当前网络不可用", false)
    } else {
        val request =
            ApiNet.instance.createRequest("/pay/data/withdrawalSucceedUser", null, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        try {
            val response = call.execute()
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            } else {
                // An absent body is parsed as an empty string.
                val json = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, json)
                val listType =
                    GsonUtils.getType(BaseEntity::class.java, WithdrawUserM::class.java)
                GsonUtils.fromJson<BaseEntity<WithdrawUserM>>(json, listType)
            }
        } catch (e: Exception) {
            // Catches failures from execute, body reading and parsing alike.
            BaseEntity(-1, null, "网络请求错误", false)
        }
    }
}
