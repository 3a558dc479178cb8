/*
 * Reports an extra cashback reward for a shown ad to the server and returns its parsed reply.
 */
package com.draroria.earnmore.flutter

import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.BaseEntity

fun requestExtraCashback(info: TDADUtils.AdInfoM, money: String?, id: String?): BaseEntity<Any> {
    val map: Map<String, Any?> = mapOf(
        "adId" to info.info?.showId,
        "adrecourcePrice" to info.info?.ecpm,
        "cashback" to money,
        "orderId" to id,
    )
    // Runs synchronously through httpRequest, which blocks on the network call, so callers must
    // stay off the main thread.
    return httpRequest(
        path = "/reward/to/extraCashBackReward", map = map, method = "post")
}
