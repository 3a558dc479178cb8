/*
 * Claims the new-user reward through the model with the ad's showId and ecpm, sending a blank id
 * and 0 when the inner info is null.
 */
package com.draroria.earnmore.tab.home

import com.draroria.earnmore.entity.NewUserToReceiveEntity
import com.draroria.earnmore.tdad.TDADUtils
import com.brararel.kwnet.BaseEntity

internal suspend fun HomePresenter.fetchNewUserReward(info: TDADUtils.AdInfoM): BaseEntity<NewUserToReceiveEntity> {
    return model.newUserReward(mapOf(
        "adId" to (info.info?.showId ?: ""),
        "adrecourcePrice" to (info.info?.ecpm ?: 0)
    ))
}
