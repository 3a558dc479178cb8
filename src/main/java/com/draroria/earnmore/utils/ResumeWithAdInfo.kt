/*
 * Bridges an ad-loading callback to a coroutine: invoking it resumes the continuation with the
 * supplied AdInfoM.
 */
package com.draroria.earnmore.utils

import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.resume

/**
 * 广告加载完成后以广告信息恢复协程
 */
internal class ResumeWithAdInfo(
    private val continuation: kotlin.coroutines.Continuation<TDADUtils.AdInfoM>
) : (TDADUtils.AdInfoM) -> Unit {
    override fun invoke(adInfo: TDADUtils.AdInfoM) {
        continuation.resume(adInfo)
    }
}
