/*
 * Loads the home screen's user data with one POST to /user/user/getIndexUser that carries no
 * parameters, and returns a BaseEntity<HomeInfoEntity>. The steps run in a fixed order: check
 * connectivity, build the request, execute it, then either parse the body or build a failure
 * entity locally.
 */
package com.draroria.earnmore.tab

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.ApiNet
import com.brararel.kwnet.BaseEntity

class SignFragmentInitDataHomeRequest {
    suspend fun load(): BaseEntity<HomeInfoEntity> {
        if (!NetworkUtils.isConnected()) {
            return BaseEntity<HomeInfoEntity>(-1, null, "当前网络不可用", false)
        }
        val request = ApiNet.instance.createRequest("/user/user/getIndexUser", null, "post")
        val callHome = ApiNet.instance.mClient.newCall(request)
        try {
            val execute = callHome.execute()
            // Only status exactly 200 counts as success; any other code, for example 201 or 404,
            // is logged and turned into a failure entity.
            if (execute.code == 200) {
                val body = execute.body
                val string = body?.string() ?: ""
                LogUtils.e(callHome.request().url, callHome.request().headers, string)

                // Passing BaseEntity and HomeInfoEntity to getType builds the generic type, so
                // Gson decodes the nested payload as HomeInfoEntity instead of a plain map.
                return GsonUtils.fromJson<BaseEntity<HomeInfoEntity>>(
                    string,
                    GsonUtils.getType(BaseEntity::class.java, HomeInfoEntity::class.java)
                )

            } else {
                LogUtils.e(callHome.request().url, callHome.request().headers, execute.code, execute.message)
                return BaseEntity<HomeInfoEntity>(-1, null, execute.message ?: "网络请求错误", false)
            }
        } catch (e: Exception) {
            return BaseEntity<HomeInfoEntity>(-1, null, "网络请求错误", false)
        }
    }
}
