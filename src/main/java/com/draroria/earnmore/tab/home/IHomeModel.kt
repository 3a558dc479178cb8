/*
 * Declares the home data calls, each returning its payload inside a BaseEntity. Unlike the
 * presenter requests, every payload type here is declared non-null.
 */
package com.draroria.earnmore.tab.home

import com.draroria.earnmore.entity.BarrageItemEntity
import com.draroria.earnmore.entity.BoxRewardEntity
import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.NewUserToReceiveEntity
import com.brararel.kwnet.BaseEntity

interface IHomeModel {
    fun getIndexHome(): BaseEntity<HomeInfoEntity>
    fun newUserReward(
        data: Map<String, Any?>,
    ):BaseEntity<NewUserToReceiveEntity>
    fun getBoxReward(): BaseEntity<BoxRewardEntity>
    fun getBarrageList(): BaseEntity<MutableList<BarrageItemEntity>>
}
