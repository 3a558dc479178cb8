package com.draroria.earnmore.launch

import com.draroria.earnmore.utils.InitUtils
import com.brararel.kwnet.Api
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun fetchOaid(

): Any? {
    // Always resumes with null; the result is only stored through Api.SP.oaId.
    return suspendCoroutine { continuation ->
        InitUtils.getOaid { oaid ->
            if (oaid.isNotEmpty()) {
                Api.SP.oaId = oaid
            } else {
                // An empty oaid is replaced by a fixed placeholder.
                Api.SP.oaId = "0000-0000-0000-0000"
            }
            continuation.resume(null)
        }

    }

}
