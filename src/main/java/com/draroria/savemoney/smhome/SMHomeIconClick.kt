/*
 * Handles a tap on a nullable save-money home icon, with the same login check, referer storage and
 * skip-type choice of in-app or outside opening.
 */
package com.draroria.savemoney.smhome

import com.draroria.earnmore.WebViewActivity
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.utils.startOutWeb
import com.draroria.savemoney.LoginUtils
import com.brararel.kwnet.Api
import com.brararel.savemoney.entity.SMHomeIconEntity

suspend fun SMHomeHandler.onSMHomeIconClickTask(item: SMHomeIconEntity.Icon?) {
    // A null item skips the login check and falls through to skip type 0, so the Flutter page
    // opens with an empty title and URL.
    if (item != null && item.loginFlag == 1 && !Api.SP.isPhoneBind) {
        val login = LoginUtils.start(context)
        if (!login) {
            return
        }
    }
    item?.Referer?.let {
        Api.SP.h5PayReferer = it
    }
    // Only 0 and 1 act.
    when (item?.skipType ?: 0) {
        0 -> {
            val referer = item?.Referer
            if (item != null && referer != null) {
                WebViewActivity.startActivity(saveMoneyMainActivity, item.title ?: "", referer, item.skipUrl ?: "")
            } else {
                FlutterMainActivity.startWeb(context, item?.title ?: "", item?.skipUrl ?: "")
            }
        }

        1 -> {
            context.startOutWeb(item?.skipUrl)
        }
    }
}
