// Stand-in for the Pangle content SDK's live service: ready once the SDK is initialised; it has no live rooms, so the live status never changes.
package com.bytedance.sdk.dp

class DPLiveService internal constructor() {
    var isLiveInited = false
        internal set

    fun registerLiveListener(listener: ILiveListener) {}
}
