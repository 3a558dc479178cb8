package com.draroria.earnmore.utils

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// Suspends until the point animation and the following scale animation have finished.
suspend fun RoundHandler.requestForCircleRewardPoint(index: Int): Any? = suspendCoroutine { continuation ->
    val centerImageView = roundRedBagViewList[index].get()!!.centerImageView
    val leftImageView = redBagViewList[index].get()!!.leftImageView
    AnimaUtils.startPoint(centerImageView, leftImageView, false) {
        val redBagView = redBagViewList[index].get()!!
        AnimaUtils.startScale(redBagView) { continuation.resume(null) }
    }
}
