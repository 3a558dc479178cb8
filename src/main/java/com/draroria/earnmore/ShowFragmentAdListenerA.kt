/*
 * An ad result callback that accepts the ad info and does nothing.
 */
package com.draroria.earnmore

import com.draroria.earnmore.tdad.TDADUtils

object ShowFragmentAdListenerA: (TDADUtils.AdInfoM) -> Unit {
    override fun invoke(adInfo: TDADUtils.AdInfoM) {

    }
}
