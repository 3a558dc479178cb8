// Stand-in for the JVerification phone-number sign-in SDK (not served here): it answers as a device with no carrier number.
package cn.jiguang.verifysdk.api

import android.content.Context

object JVerificationInterface {
    private var initSuccess = false

    /** Init succeeds (8000); the number check below is what this device cannot pass. */
    @JvmStatic
    fun init(context: Context, callback: RequestCallback<String>) {
        initSuccess = true
        callback.onResult(8000, "init success")
    }

    @JvmStatic
    fun isInitSuccess(): Boolean = initSuccess

    /** No carrier number on this device, so one-tap sign-in is never available. */
    @JvmStatic
    fun checkVerifyEnable(context: Context): Boolean = false

    @JvmStatic
    fun preLogin(context: Context, timeout: Int, listener: PreLoginListener) {
        listener.onResult(-1, "no carrier number")
    }

    @JvmStatic
    fun loginAuth(context: Context, settings: LoginSettings, listener: VerifyListener) {
        listener.onResult(-1, "no carrier number", null)
    }

    @JvmStatic
    fun setCustomUIWithConfig(config: JVerifyUIConfig) {}

    @JvmStatic
    fun dismissLoginAuthActivity() {}
}
