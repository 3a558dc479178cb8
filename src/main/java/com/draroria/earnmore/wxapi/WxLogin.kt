package com.draroria.earnmore.wxapi

import android.content.Context
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat sign-in: initWx registers the app with the WeChat client, longWx asks it for an
 * authorization (scope and state of WxData). The client answers through WXEntryActivity, which
 * hands the response to the callback of the latest longWx, once.
 */
object WxLogin {

    private var api: IWXAPI? = null
    private var callback: ((BaseResp?) -> Unit)? = null

    fun initWx(context: Context?) {
        // Holds the application context, never an activity. A null context leaves api unset, and
        // then longWx sends nothing.
        val appContext = context?.applicationContext ?: return
        api = WXAPIFactory.createWXAPI(appContext, WxData.WEIXIN_APP_ID, true).also {
            it.registerApp(WxData.WEIXIN_APP_ID)
        }
    }

    fun longWx(callback: (BaseResp?) -> Unit) {
        // Replaces any callback still waiting, so only the latest caller hears the answer.
        this.callback = callback
        val req = SendAuth.Req()
        req.scope = WxData.SCOPE
        req.state = WxData.STATE
        // Before initWx this sends nothing, and the callback stays pending until a response
        // arrives.
        api?.sendReq(req)
    }

    internal fun onResp(resp: BaseResp?) {
        val callback = this.callback
        // Cleared before the call, so a second response reaches no one, and a callback that calls
        // longWx keeps its new callback.
        this.callback = null
        callback?.invoke(resp)
    }
}
