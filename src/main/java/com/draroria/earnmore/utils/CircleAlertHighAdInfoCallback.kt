package com.draroria.earnmore.utils

import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Adapts a continuation into a callback, so the first AdInfoM delivered resumes the suspended
 * coroutine with it.
 */
fun circleAlertHighAdInfoCallback(su: Continuation<TDADUtils.AdInfoM>): (TDADUtils.AdInfoM) -> Unit =
    { adInfoM ->
        su.resume(adInfoM)
    }
