// Stand-in for the JVerification SDK's callbacks and settings (not served here).
package cn.jiguang.verifysdk.api

import android.content.Context
import android.view.View

interface RequestCallback<T> {
    fun onResult(code: Int, content: T?)
}

fun interface PreLoginListener {
    fun onResult(code: Int, content: String?)
}

fun interface VerifyListener {
    fun onResult(code: Int, content: String?, operator: String?)
}

fun interface JVerifyUIClickCallback {
    fun onClicked(context: Context?, view: View?)
}

abstract class AuthPageEventListener {
    abstract fun onEvent(cmd: Int, msg: String?)
}

class LoginSettings {
    var timeout: Int = 0
    /**
     * Stored but never called, unlike the SDK, which reports sign-in page events to it.
     */
    private var authPageEventListener: AuthPageEventListener? = null

    fun setAuthPageEventListener(listener: AuthPageEventListener) {
        authPageEventListener = listener
    }
}

class PrivacyBean(val name: String, val url: String?, val separator: String)
