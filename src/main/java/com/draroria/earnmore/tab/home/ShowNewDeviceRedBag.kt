package com.draroria.earnmore.tab.home

import com.draroria.earnmore.entity.NewUserToReceiveEntity
import com.draroria.earnmore.utils.AnimaUtils
import com.brararel.kwnet.BaseEntity
import kotlin.coroutines.suspendCoroutine

internal suspend fun HomePresenter.showNewDeviceRedBag(entity: BaseEntity<NewUserToReceiveEntity>) {
    // A null entity data or redNum passes a null target to the animation.
    val target = entity.data?.redNum?.toDouble()
    // Suspends until the red bag animation reports that it has finished
    suspendCoroutine { continuation ->
        AnimaUtils.start(target, view.redBagView, endCallback = HomePresenterNewDeviceAlertResume(continuation))
    }
}
