// Stand-in for the Pangle content SDK's live status listener.
package com.bytedance.sdk.dp

interface ILiveListener {
    fun onLiveStatusChanged(isVideoLiveTemporaryClosed: Boolean)
}
