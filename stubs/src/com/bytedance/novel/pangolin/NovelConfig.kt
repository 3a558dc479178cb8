// Stand-in for the Pangle novel SDK's settings (only the init listener is used).
package com.bytedance.novel.pangolin

class NovelConfig private constructor(internal val initListener: InitListener?) {
    class Builder {
        private var initListener: InitListener? = null

        /**
         * These setters drop their values, which the real builder keeps as SDK settings.
         */
        fun appName(name: String) = this
        fun appVersionName(versionName: String) = this
        fun appVersionCode(versionCode: Int) = this
        fun channel(channel: String) = this
        fun initInnerApplog(init: Boolean) = this
        fun initInnerOpenAdSdk(init: Boolean) = this
        fun jsonFileName(fileName: String) = this
        fun normalFontSize(size: String) = this
        fun readerFontSize(size: Int) = this
        fun initListener(listener: InitListener) = apply { initListener = listener }
        fun build() = NovelConfig(initListener)
    }

    fun interface InitListener {
        fun onInitResult(success: Boolean)
    }
}
