// Stand-in for the Kuaishou content SDK's init callback.
package com.kwad.sdk.api

interface KsInitCallback {
    fun onSuccess()
    fun onFail(code: Int, msg: String)
}
