/*
 * Wraps the callback of InitUtils.mobInit as a suspend call that returns the string it delivers.
 */
package com.draroria.earnmore.launch

import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.getAppStore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun LaunchActivity.deviceId(

): String {
    // The caller stays suspended until mobInit invokes this callback.
    return suspendCoroutine { continuation ->
        InitUtils.mobInit(
            this@deviceId,
            getAppStore(),
            "APP_KEY_PLACEHOLDER",
            "APP_SECRET_PLACEHOLDER"
        ) { s -> continuation.resume(s) }
    }

}
