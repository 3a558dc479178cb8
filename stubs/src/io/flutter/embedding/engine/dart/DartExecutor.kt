// Stand-in for the Flutter engine's Dart executor: no Dart runs; it holds the two ends of the engine's messenger, the app's and the one the Dart side would use.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

class DartExecutor internal constructor() {
    private class End : BinaryMessenger {
        lateinit var other: End
        private val handlers = HashMap<String, (Any?, (Any?) -> Unit) -> Unit>()

        override fun send(channel: String, message: Any?, reply: ((Any?) -> Unit)?) {
            val handler = other.handlers[channel]
            if (handler == null) reply?.invoke(null) else handler(message) { reply?.invoke(it) }
        }

        override fun setMessageHandler(channel: String, handler: ((Any?, (Any?) -> Unit) -> Unit)?) {
            if (handler == null) handlers.remove(channel) else handlers[channel] = handler
        }
    }

    private val appEnd = End()
    private val dartEnd = End()

    init {
        appEnd.other = dartEnd
        dartEnd.other = appEnd
    }

    /** The app's end. */
    val binaryMessenger: BinaryMessenger = appEnd

    /** The Dart side's end: a test or the start command sends on it what the Dart program would send. */
    val dartMessenger: BinaryMessenger = dartEnd
}
