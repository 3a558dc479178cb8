// Stand-in for the WeChat open SDK's client (not served here; the real one needs the WeChat app): a sign-in request is
// answered as the WeChat app answers it, by starting the app's wxapi.WXEntryActivity with a granted SendAuth.Resp.
package com.tencent.mm.opensdk.openapi

import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.util.UUID

interface IWXAPI {
    fun registerApp(appId: String?): Boolean
    fun sendReq(req: BaseReq): Boolean
    fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler): Boolean
}

interface IWXAPIEventHandler {
    fun onReq(req: BaseReq)
    fun onResp(resp: BaseResp)
}

object WXAPIFactory {
    @JvmStatic
    @JvmOverloads
    fun createWXAPI(context: Context, appId: String?, checkSignature: Boolean = false): IWXAPI =
        StandInWXAPI(context.applicationContext)
}

private class StandInWXAPI(private val context: Context) : IWXAPI {
    override fun registerApp(appId: String?) = true

    override fun sendReq(req: BaseReq): Boolean {
        // Any request other than a sign-in gives false in this stub, whereas the WeChat SDK also
        // sends shares and other requests.
        if (req !is SendAuth.Req) return false
        val resp = SendAuth.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_OK
            // This code is random, so WeChat's token exchange would not accept it.
            code = UUID.randomUUID().toString().replace("-", "")
            state = req.state
            transaction = req.transaction
        }
        context.startActivity(
            Intent().setClassName(context.packageName, "${context.packageName}.wxapi.WXEntryActivity")
                .putExtra(EXTRA_RESP, resp)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        return true
    }

    override fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler): Boolean {
        @Suppress("DEPRECATION")
        val resp = intent?.getSerializableExtra(EXTRA_RESP) as? BaseResp ?: return false
        handler.onResp(resp)
        return true
    }

    companion object {
        const val EXTRA_RESP = "_wxapi_stand_in_resp"
    }
}
