package com.bytedance.android.livesdkapi.base

/**
 * 直播的Web通用接口
 * 包含一些给 Ecom 使用的Webview 相关功能的控制
 */
interface ILiveWebCommonApi {

    /**
     * 页面加载结果回调
     * 主要给Ecom使用
     */
    interface OnPageLoadListener {
        /**
         * Set through setOnPageLoadListener, whose parameter is nullable, so implementations must
         * accept a null listener.
         */
        fun onPageStarted()
        fun onPageFinished()
        fun onPageReceivedError(errorCode: Int)
    }

    /**
     * 设置OnPageLoadFinishListener
     * 主要给Ecom使用,不需要上层实现
     */
    fun setOnPageLoadListener(listener: OnPageLoadListener?)
}
