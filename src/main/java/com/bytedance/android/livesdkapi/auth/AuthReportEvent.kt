/*
 * Collects the string constants used for auth reporting: event names for IAuthReport.event, button
 * names for eventClick, and page names for eventClick and eventAuthResult.
 */
package com.bytedance.android.livesdkapi.auth

/**
 * Each value is a const val, so it is inlined at every use. The event and button values end in
 * from_host, and the page values do not.
 */
object AuthReportEvent {

    /**
     * 展示抖音授权页被点击的打点参数
     */
    const val DOUYIN_AUTH_OPEN = "livesdk_aweme_authorization_switch_from_host"

    /**
     * 展示授权页被点击的打点参数
     * 授权弹窗
     */
    const val SHOW_AUTH_DIALOG = "livesdk_phone_authorization_popup_show_from_host"

    /**
     * 只有一键登录没有点击授权流程的打点参数
     */
    const val SHOW_PHONE_NUMBER_AUTH = "livesdk_phone_oneclick_login_popup_show_from_host"

    /**
     * 授权结果打点
     */
    const val AUTH_RESULT = "livesdk_aweme_authorization_result_from_host"

    /**
     * 同意授权被点击的打点参数
     */
    const val CONFIRM_BTN_NAME = "confirm_from_host"

    /**
     * 取消授权被点击的打点参数
     */
    const val CANCEL_BTN_NAME = "cancel_from_host"

    /**
     * 停留到授权弹窗中使用其他抖音资料
     */
    const val USE_DY_AUTH_BTN_NAME = "douyin_login_from_host"

    /**
     * 授权页
     */
    const val AUTH_DIALOG_PAGE_NAME = "phone_authorization_popup"

    /**
     * 一键登录页
     */
    const val PHONE_NUMBER_AUTH_PAGE_NAME = "phone_oneclick_login_popup"

    /**
     * 抖音授权页
     */
    const val DOUYIN_AUTH_PAGE_NAME = "douyin_authorization_popup"
}
