// Stand-in for the Xiaomi push SDK's logger interface (not served here).
package com.xiaomi.channel.commonutils.logger

interface LoggerInterface {
    fun setTag(tag: String?)
    fun log(content: String?)
    fun log(content: String?, t: Throwable?)
}
