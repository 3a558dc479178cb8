// Stand-in for the TopOn (AnyThink) ad SDK's banner callbacks.
package com.anythink.banner.api

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

interface ATBannerListener {
    fun onBannerLoaded()
    fun onBannerFailed(error: AdError?)
    fun onBannerClicked(info: ATAdInfo?)
    fun onBannerShow(info: ATAdInfo?)
    fun onBannerClose(info: ATAdInfo?)
    fun onBannerAutoRefreshed(info: ATAdInfo?)
    fun onBannerAutoRefreshFail(error: AdError?)
}
