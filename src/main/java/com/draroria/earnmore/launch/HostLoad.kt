/*
 * Performs the first host load on Dispatchers.Default, storing non-empty data as Api.App.host
 * before startNext.
 */
package com.draroria.earnmore.launch

import com.brararel.kwnet.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LaunchActivity.loadHost() {
    val entity = withContext(Dispatchers.Default) { fetchHost() }
    // Null and empty data both count as failure.
    if (!entity.data.isNullOrEmpty()) {
        Api.App.host = entity.data!!
        startNext()
    } else {
        showErrorDialog()
    }
}
