/*
 * Fetches the host on Dispatchers.Default. Non-empty data becomes Api.App.host and leads to
 * startNext, otherwise the error dialog shows again.
 */
package com.draroria.earnmore.launch

import com.brararel.kwnet.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LaunchActivity.retryHost() {
    val entity = withContext(Dispatchers.Default) { fetchDomain() }
    if (!entity.data.isNullOrEmpty()) {
        Api.App.host = entity.data!!
        startNext()
    } else {
        showErrorDialog()
    }
}
