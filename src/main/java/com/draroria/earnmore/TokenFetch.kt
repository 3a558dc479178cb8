/*
 * Suspends until the vendor push SDK reports a token and then returns it, or null; a non-null
 * token and its brand code are also written into the caller's map.
 */
package com.draroria.earnmore

import com.blankj.utilcode.util.LogUtils
import com.brararel.factorypush.FactoryPush
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * @return 推送token
 */
suspend fun MainActivity.fetchPushToken(data: MutableMap<String, Any>): String?{
    return suspendCoroutine { continuation ->
        FactoryPush.getToken(this) {name, token ->
            if (token != null) {
                data["registrationId"] = token
                // Brand codes: Oppo 1, Vivo 2, XiaoMi 3, HuaWei 4, any other name 0.
                when (name) {
                    FactoryPush.Name.Oppo -> data["factoryBrand"] = 1
                    FactoryPush.Name.Vivo -> data["factoryBrand"] = 2
                    FactoryPush.Name.XiaoMi -> data["factoryBrand"] = 3
                    FactoryPush.Name.HuaWei -> data["factoryBrand"] = 4
                    else -> data["factoryBrand"] = 0
                }
            }
            // Runs for null tokens too, so failed lookups are still logged before resuming.
            LogUtils.e(name, token)
            continuation.resume(token)   // 异步结束后再继续执行
        }
    }
}
