package com.draroria.earnmore.tab.home

import com.draroria.earnmore.entity.BoxRewardEntity
import com.brararel.kwnet.BaseEntity

/**
 * Returns model.getBoxReward() directly, with none of the connectivity check or error wrapping the
 * other requests do.
 */
fun HomePresenter.requestBoxReward(): BaseEntity<BoxRewardEntity> {
    return model.getBoxReward()
}
