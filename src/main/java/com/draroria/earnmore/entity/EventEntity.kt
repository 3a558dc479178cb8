/*
 * Defines an event as a string key plus an optional payload. The known keys are kept as constants
 * so that any code comparing events matches on the same strings.
 */
package com.draroria.earnmore.entity

/**
 * value defaults to null, so an event without a payload needs only its key; as a data class, two
 * events with equal key and value compare equal.
 */
data class EventEntity(val event: String, val value: Any? = null) {

    companion object {
        const val LOGIN = "LOGIN"

        //跳转到<当前>index页面
        const val FRAGMENT_BY_INDEX = "FRAGMENT_BY_INDEX"

        //跳转到<指定>title页面
        const val FRAGMENT_BY_TITLE = "FRAGMENT_BY_TITLE"
        const val WITHDRAW_ACTIVITY = "WITHDRAW_ACTIVITY"

        //questionHome刷新
        const val QUESTION_HOME_REFRESH = "QUESTION_HOME_REFRESH"

        const val QUESTION_HOME_ADD_RED = "QUESTION_HOME_ADD_RED"

        const val SM_TIME_DOWN = "SM_TIME_DOWN"

        //SM登录
        const val SM_MOBILE_LOGIN = "SM_MOBILE_LOGIN"

        //SM客服关闭
        const val SM_CUSTOM_SERVICE_CLOSE = "SM_CUSTOM_SERVICE_CLOSE"

        //开始抽奖
        const val LOTTERY_PROGRESS = "LOTTERY_PROGRESS"

        //tab重置Tag
        const val TAB_REFRESH_TAGS = "TAB_REFRESH_TAGS"

        //重启app
        const val APP_RELAUNCH = "APP_RELAUNCH"
        const val COUPON_SELECT = "COUPON_SELECT"
        const val PAY_RESULT = "PAY_RESULT"
        const val TAB_RELOAD_TAGS = "TAB_RELOAD_TAGS"
        const val HOME_SIGN = "HOME_SIGN"
    }

}
