/*
 * Declares a host-side authorization service. It hands out an IAuthReport for logging, and it
 * builds a one-click phone-number dialog and a general auth dialog. Each dialog is returned to the
 * caller and sends confirm, cancel and extra-button clicks to the given IAuthDialogCallback.
 */
package com.bytedance.android.livesdkapi.auth

import android.app.Dialog
import android.content.Context

import com.bytedance.android.live.base.IService

interface IAuthRoutine : IService {

    /**
     * 授权打点能力
     */
    fun report(): IAuthReport

    /**
     * 手机号一键登录
     * @param carrier 运营商名称
     * @param encryptedPhoneNumber 使用 **** 加密后的手机号信息，如：150 **** 0000
     */
    fun showDefaultPhoneNumberAuthDialog(
        context: Context,
        encryptedPhoneNumber: String,
        carrier: String,
        callback: IAuthDialogCallback
    ): Dialog

    /**
     * 授权弹窗
     * @param encryptedPhoneNumber 使用 **** 加密后的手机号信息，如：150 **** 0000
     */
    fun showDefaultAuthDialog(
        context: Context,
        encryptedPhoneNumber: String,
        callback: IAuthDialogCallback
    ): Dialog
}
