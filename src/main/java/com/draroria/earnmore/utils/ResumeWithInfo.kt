/*
 * A one-argument callback that hands the given AdInfoM back to its suspended continuation as the
 * result.
 */
package com.draroria.earnmore.utils

import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.resume

/**
 * 广告信息回调，恢复协程
 */
internal class ResumeWithInfo(
    private val continuation: kotlin.coroutines.Continuation<TDADUtils.AdInfoM>
) : (TDADUtils.AdInfoM) -> Unit {
    override fun invoke(info: TDADUtils.AdInfoM) {
        continuation.resume(info)
    }
}
