// Stand-in for the Pangle content SDK's draw-feed settings (only the listener and the content type matter to the placeholder feed).
package com.bytedance.sdk.dp

import android.view.View

class DPWidgetDrawParams private constructor() {
    internal var drawListener: IDPDrawListener? = null
        private set
    internal var contentType = 0
        private set

    fun hideClose(hide: Boolean, listener: View.OnClickListener?) = this
    fun listener(listener: IDPDrawListener) = apply { drawListener = listener }
    fun adListener(listener: IDPAdListener) = this
    fun adOffset(offset: Int) = this
    fun enableRefresh(enable: Boolean) = this
    fun hideFollow(hide: Boolean) = this
    fun hideChannelName(hide: Boolean) = this
    fun drawChannelType(type: Int) = this
    fun drawContentType(type: Int) = apply { contentType = type }
    fun progressBarStyle(style: Int) = this

    companion object {
        @JvmStatic
        fun obtain() = DPWidgetDrawParams()
    }
}
