/*
 * Acts as the ad-finished callback for one clock-in item: it shows a toast for the ad type, then
 * hands the bean and ad to the fragment's requestForReward.
 */
package com.draroria.earnmore.tab

import com.draroria.earnmore.entity.SignEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.draroria.earnmore.utils.showAdCallbackToast

internal class SignRewardCallback(
    private val fragment: SignFragment,
    private val bean: SignEntity.ClockIn
) : (TDADUtils.AdInfoM) -> Unit {
    override fun invoke(ad: TDADUtils.AdInfoM) {
        showAdCallbackToast(ad.type)
        fragment.requestForReward(bean, ad)
    }
}
