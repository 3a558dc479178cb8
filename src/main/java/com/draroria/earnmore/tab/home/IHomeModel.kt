package com.draroria.earnmore.tab.home

import com.draroria.earnmore.entity.BarrageItemEntity
import com.draroria.earnmore.entity.BoxRewardEntity
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.NewUserToReceiveEntity
import com.brararel.kwnet.BaseEntity

/**
 * Model for the home screen; each member returns a BaseEntity whose payload may be null.
 */
interface IHomeModel {
    val indexHome: BaseEntity<HomeInfoEntity?>
    /**
     * data is the request parameter map; its values may be null.
     */
    fun newUserReward(
        data: Map<String, Any?>,
    ):BaseEntity<NewUserToReceiveEntity?>
    val boxReward: BaseEntity<BoxRewardEntity?>
    val barrageList: BaseEntity<MutableList<BarrageItemEntity>?>
}
