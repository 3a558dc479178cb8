/*
 * Delegates the index-home fetch to the presenter's model and returns its result unchanged.
 */
package com.draroria.earnmore.tab.home

import com.draroria.earnmore.entity.HomeInfoEntity
import com.brararel.kwnet.BaseEntity

internal suspend fun HomePresenter.fetchHomeInfo(): BaseEntity<HomeInfoEntity> {
    return model.getIndexHome()
}
