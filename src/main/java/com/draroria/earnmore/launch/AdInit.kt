/*
 * Suspends until the ad SDK reports its init is done, resuming with null whatever the success
 * flag.
 */
package com.draroria.earnmore.launch

import com.draroria.earnmore.utils.InitUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun LaunchActivity.initAds() = suspendCoroutine<Unit?> { continuation ->
    InitUtils.adSdkInit(this, "YOUR_AD_APP_ID", "惠堆堆") { _: Boolean ->
        continuation.resume(null)
    }
}
