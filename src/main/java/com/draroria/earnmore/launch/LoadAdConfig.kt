/*
 * Fetches the advertising configuration by a blocking HTTP POST and stores its data in
 * MyUser.adConfig. Every failure (no network, non-200 status, exception while calling or parsing)
 * yields code -1 and null data, leaving adConfig null.
 */
package com.draroria.earnmore.launch

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.AdConfigEntity
import com.draroria.earnmore.utils.MyUser
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

/**
 * 加载广告配置
 */
internal fun loadAdConfig() {
    val entity: BaseEntity<AdConfigEntity> = if (!NetworkUtils.isConnected()) {
        BaseEntity(-1, null, "当前网络不可用", false)
    } else {
        val request = ApiNet.instance.createRequest("/user/user/getAdvertisingConfig", null, "post")
        val call = ApiNet.instance.mClient.newCall(request)
        try {
            // execute() blocks the calling thread, so this must run off the Android main thread.
            val response = call.execute()
            if (response.code != 200) {
                LogUtils.e(call.request().url, call.request().headers, response.code, response.message)
                BaseEntity(-1, null, response.message ?: "网络请求错误", false)
            } else {
                val json = response.body?.string() ?: ""
                LogUtils.e(call.request().url, call.request().headers, json)
                // The parameterized type is needed so Gson fills data as AdConfigEntity rather
                // than a generic map.
                GsonUtils.fromJson<BaseEntity<AdConfigEntity>>(
                    json,
                    GsonUtils.getType(BaseEntity::class.java, AdConfigEntity::class.java)
                )
            }
        } catch (e: Exception) {
            BaseEntity(-1, null, "网络请求错误", false)
        }
    }
    MyUser.adConfig = entity.data
}
