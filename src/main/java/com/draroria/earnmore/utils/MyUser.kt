/*
 * Holds process-wide state in a companion: the ad config, the newest-first event log filled by
 * InitUtils.sendEvent, and weak references to home-screen RedBagViews.
 */
package com.draroria.earnmore.utils

import com.draroria.earnmore.entity.AdConfigEntity
import com.draroria.earnmore.entity.EventRecordEntity
import com.draroria.earnmore.otherViews.RedBagView
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode

class MyUser {
    companion object {
        private val user by lazy { MyUser() }
        var adConfig:AdConfigEntity? = null
        /**
         * SYNCHRONIZED guards only the list's creation; later adds and removes are ordinary list
         * calls.
         */
        val eventRecord:MutableList<EventRecordEntity> by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ mutableListOf<EventRecordEntity>() }
        var weakHomeRed: WeakReference<RedBagView>? = null
        var weakHomeDiamond: WeakReference<RedBagView>? = null
    }
}
