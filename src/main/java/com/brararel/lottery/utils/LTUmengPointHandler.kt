/*
 * Process-wide relay for analytics events. A single lazily created instance holds an optional
 * callback set by setHandler, and send passes each event to it. Events sent while no handler is
 * set are dropped.
 */
package com.brararel.lottery.utils

class LTUmengPointHandler {
    private var handler: ((event: String, map: Map<String, Any?>?) -> Unit)? = null

    companion object {
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LTUmengPointHandler()
        }

        fun setHandler(handler: ((event: String, map: Map<String, Any?>?) -> Unit)? = null) {
            instance.handler = handler
        }

        fun send(eventId: String, map: Map<String, Any?>? = null) {
            instance.handler?.invoke(eventId, map)
        }
    }

}
