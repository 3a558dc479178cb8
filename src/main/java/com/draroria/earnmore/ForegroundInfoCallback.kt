/*
 * Sends one event per hot-start ad callback: the failure event when the returned ad info is null,
 * the success event otherwise.
 */
package com.draroria.earnmore

import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.InitUtils

/**
 * 热启动广告回调
 */
object ForegroundInfoCallback: (TDADUtils.AdInfoM) -> Unit{
    override fun invoke(adInfo: TDADUtils.AdInfoM) {
        if (adInfo.info == null) {
            InitUtils.sendEvent("hot_inters_open_fail")
        } else {
            InitUtils.sendEvent("hot_inters_open_success")
        }
    }
}
