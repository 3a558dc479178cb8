// Stand-in for the Pangle content SDK's draw-feed listener (the app overrides the video callbacks it needs).
package com.bytedance.sdk.dp

abstract class IDPDrawListener {
    open fun onDPVideoPlay(map: MutableMap<String, Any>?) {}
    open fun onDPVideoPause(map: MutableMap<String, Any>?) {}
    open fun onDPVideoContinue(map: MutableMap<String, Any>?) {}
}
