package com.bytedance.android.livesdkapi.auth

/**
 * 创建授权页弹窗,弹窗中的点击事件回调
 */
interface IAuthDialogCallback {
    /**
     * 授权页点击操作
     */
    fun onConfirm()

    /**
     * 授权页取消操作
     */
    fun onCancel()

    /**
     * 边栏点击逻辑回调，当点击的按钮未被上层处理的时候才会触发
     * @param buttonTag 边栏点击的按钮ID，目前定义有[AuthDialogCallbackExtraButton]方便下层统一处理
     */
    fun onExtraButtonClicked(buttonTag: String)
}
