/*
 * Gates startup on consent dialogs shown on the main thread. Non-VIVO channels show one dialog
 * whose answer sets both stored flags. VIVO channels ask only for each flag not yet stored. Any
 * refusal finishes the activity, and full acceptance calls startGetHost.
 */
package com.draroria.earnmore.launch

import com.brararel.kwnet.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LaunchActivity.checkAccept(channel: String) {
    if (!channel.contains("VIVO")) {
        val tempAccept = withContext(Dispatchers.Main) { showTempLogin() }
        if (tempAccept) {
            Api.SP.userAccept = tempAccept
            Api.SP.secAccept = tempAccept
            startGetHost()
        } else {
            finish()
        }
    } else {
        // A stored secAccept skips this dialog on later launches.
        if (!Api.SP.secAccept) {
            val secAccept = withContext(Dispatchers.Main) { awaitTempLogin() }
            if (secAccept) {
                Api.SP.secAccept = secAccept
            } else {
                finish()
                return
            }
        }
        if (Api.SP.userAccept) {
            startGetHost()
        } else {
            val userAccept = withContext(Dispatchers.Main) { awaitTempLoginFlagged() }
            if (userAccept) {
                Api.SP.userAccept = userAccept
                startGetHost()
            } else {
                finish()
            }
        }
    }
}
