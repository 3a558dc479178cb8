package com.bytedance.android.livesdkapi.auth

/**
 * Pass AuthReportEvent values here. extraData defaults to null, so callers with no extra params
 * can omit it.
 */
interface IAuthReport {
    /**
     * 点击打点，自动按照行业规范,在现有的Category中补全打点
     * @param event @see AuthReportEvent
     */
    fun event(event: String, extraData: Map<String, String>? = null)

    /**
     * 默认的点击打点事件，自动按照行业规范,在现有的Category中补全打点
     * @param pageName page名称 @see AuthReportEvent
     * @param btnName 页面上按钮的名称 @see AuthReportEvent
     */
    fun eventClick(pageName: String, btnName: String)

    /**
     * 结果打点
     * @param pageName page名称 @see AuthReportEvent
     * @param success 是否授权成功
     */
    fun eventAuthResult(pageName: String, success: Boolean)
}
