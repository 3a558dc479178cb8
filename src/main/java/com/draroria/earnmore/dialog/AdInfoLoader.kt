package com.draroria.earnmore.dialog

import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.MyUser
import kotlin.coroutines.suspendCoroutine

// Opens the rewarded video ad and suspends until its result is reported.
internal class AdInfoLoader {
    suspend fun load(): TDADUtils.AdInfoM {
        return suspendCoroutine { ss ->
            TDADUtils.openRewardVideoAd(MyUser.adConfig?.scene?.answerwithdraw) {
                // The ad result is returned unchanged. There is no timeout, so a callback that
                // never arrives leaves load suspended.
                ss.resumeWith(Result.success(it))
            }
        }
    }
}
