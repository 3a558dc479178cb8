/*
 * Runs the login flow for a Flutter method call. When login succeeds and the main screen is on
 * top, it asks that screen's charge and profile fragments to reload before replying to Flutter.
 */
package com.draroria.earnmore.flutter

import com.blankj.utilcode.util.ActivityUtils
import com.draroria.savemoney.LoginUtils
import com.draroria.savemoney.SaveMoneyMainActivity
import com.brararel.savemoney.mine.SMMineFragment
import com.brararel.savemoney.mobileCharge.SMMobileChargeFragment
import io.flutter.plugin.common.MethodChannel

/**
 * The run block's last value, the login Boolean, is what result.success sends, so a failed login
 * replies false and refreshes nothing.
 */
suspend fun loginRefresh(handler: FlutterHandler, result: MethodChannel.Result) = result.success(run {
    val success = LoginUtils.start(handler.activity)
    if (success) {
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity is SaveMoneyMainActivity) {
            for (fragment in topActivity.supportFragmentManager.fragments) {
                if (fragment is SMMobileChargeFragment) {
                    fragment.refreshMobile()
                }
                if (fragment is SMMineFragment) {
                    fragment.refreshUserInfo()
                    fragment.refreshItemInfo()
                }
            }
        }
    }
    success
})
