/*
 * Unbinds the phone through unbindPhoneNet and answers the Flutter call with true or false. On
 * success it clears the stored binding flag, finishes the handler and refreshes the charge and
 * profile fragments of the main screen.
 */
package com.draroria.earnmore.flutter

import android.content.DialogInterface
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.draroria.savemoney.SaveMoneyMainActivity
import com.brararel.kwnet.Api
import com.brararel.savemoney.mine.SMMineFragment
import com.brararel.savemoney.mobileCharge.SMMobileChargeFragment
import io.flutter.plugin.common.MethodChannel

suspend fun unbindPhone(handler: FlutterHandler, result: MethodChannel.Result, dialog: DialogInterface) {
    val entity = unbindPhoneNet()
    // Code 0 means the server handled the request; data true means the unbinding took effect,
    // while any other data answers false without a toast.
    if (entity.code == 0) {
        if (entity.data == true) {
            // The flag is cleared before replying, so later reads see the phone as unbound.
            Api.SP.isPhoneBind = false
            result.success(true)
            handler.finish()
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity is SaveMoneyMainActivity) {
                for (fragment in topActivity.supportFragmentManager.fragments) {
                    if (fragment is SMMobileChargeFragment) {
                        fragment.refreshMobile()
                    }
                    if (fragment is SMMineFragment) {
                        fragment.refreshUserInfo()
                        fragment.refreshItemInfo()
                        dialog.dismiss()
                    }
                }
            }
        } else {
            result.success(false)
            dialog.dismiss()
        }
    } else {
        ToastUtils.showShort("解除绑定失败，请稍后再试")
        result.success(false)
        dialog.dismiss()
    }
}
