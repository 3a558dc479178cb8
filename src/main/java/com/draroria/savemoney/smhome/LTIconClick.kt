/*
 * Handles a tap on a lottery home icon. It may ask for login first, then stores the referer, then
 * opens the link in the app or outside it depending on the skip type.
 */
package com.draroria.savemoney.smhome

import com.draroria.earnmore.WebViewActivity
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.utils.startOutWeb
import com.draroria.savemoney.LoginUtils
import com.brararel.kwnet.Api
import com.brararel.lottery.entity.LTHomeIconEntity

suspend fun SMHomeHandler.onLTIconClickTask(item: LTHomeIconEntity.Icon) {
    // Login is asked for only when the icon is flagged 1 and no phone is bound; a declined login
    // ends the click here.
    if (item.loginFlag == 1 && !Api.SP.isPhoneBind) {
        val login = LoginUtils.start(context)
        if (!login) {
            return
        }
    }
    item.referer?.let {
        Api.SP.h5PayReferer = it
    }
    // A null skipType counts as 0, and any value other than 0 or 1 does nothing.
    when (item.skipType ?: 0) {
        0 -> {
            val referer = item.referer
            if (referer != null) {
                WebViewActivity.startActivity(saveMoneyMainActivity, item.title ?: "", referer, item.skipUrl ?: "")
            } else {
                FlutterMainActivity.startWeb(context, item.title ?: "", item.skipUrl ?: "")
            }
        }

        1 -> {
            context.startOutWeb(item.skipUrl)
        }
    }
}
