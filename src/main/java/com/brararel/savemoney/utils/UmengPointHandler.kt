/*
 * Holds one lazily created, synchronized singleton whose optional callback receives event ids and
 * parameter maps.
 */
package com.brararel.savemoney.utils

class UmengPointHandler private constructor() {
    companion object {
        private val instance: UmengPointHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UmengPointHandler()
        }

        fun setHandler(handler: ((String, Map<String, Any?>?) -> Unit)? = null) {
            instance.handler = handler
        }

        /**
         * Does nothing until setHandler has stored a callback; calling setHandler() with no
         * argument clears it.
         */
        fun send(eventId: String, map: Map<String, Any?>? = null) {
            instance.handler?.invoke(eventId, map)
        }
    }
    private var handler: ((String, Map<String, Any?>?) -> Unit)? = null

}
