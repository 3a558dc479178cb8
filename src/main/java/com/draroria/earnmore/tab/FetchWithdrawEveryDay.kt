/*
 * Posts to the daily withdraw endpoint without parameters on the IO dispatcher and parses the
 * reply as BaseEntity<WithdrawEverydayEntity>. Offline state, non-200 statuses and exceptions each
 * turn into a BaseEntity of -1, null, a message and false, so the function returns rather than
 * throws.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.WithdrawEverydayEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.Response

internal suspend fun fetchWithdrawEveryDay(): BaseEntity<WithdrawEverydayEntity> =
    withContext(Dispatchers.IO) {
        if (!NetworkUtils.isConnected()) return@withContext BaseEntity<WithdrawEverydayEntity>(
            -1,
            null,
            "当前网络不可用",
            false
        )
        val request = ApiNet.instance.createRequest(
            "/subject/daywithdraw/getDayWithdraw",
            null, "post"
        )
        val call: Call = ApiNet.instance.mClient.newCall(request)
        try {
            val response: Response = call.execute()
            // Only status 200 goes on to parsing; the error path logs URL, headers, code and
            // message.
            return@withContext if (response.code != 200) {
                LogUtils.e(
                    call.request().url, call.request()
                        .headers, response.code, response.message
                )
                BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            } else {
                // A missing body is read as an empty string; the success path logs the raw body
                // before parsing.
                val string: String = response.body?.string() ?: ""
                LogUtils.e(
                    call.request().url, call.request()
                        .headers, string
                )
                return@withContext GsonUtils.fromJson(
                    string,
                    GsonUtils.getType(
                        BaseEntity::class.java,
                        WithdrawEverydayEntity::class.java
                    )
                )
            }
        } catch (ignore: Exception) {
            // Network errors from execute and JSON errors from fromJson end up here alike.
            return@withContext BaseEntity<WithdrawEverydayEntity>(
                -1,
                null,
                "网络请求错误",
                false
            )
        }
    }
