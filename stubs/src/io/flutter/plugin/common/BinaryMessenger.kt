// Stand-in for the Flutter engine's messenger: one end of the link between the app and the Dart side, delivering each message to the handler the other end set on the same channel name.
package io.flutter.plugin.common

interface BinaryMessenger {
    /** Sends [message] on [channel]; [reply] gets the answer, or null when nothing handles the channel. */
    fun send(channel: String, message: Any?, reply: ((Any?) -> Unit)? = null)

    /** Handles the messages that the other end sends on [channel]; null stops handling them. */
    fun setMessageHandler(channel: String, handler: ((message: Any?, reply: (Any?) -> Unit) -> Unit)?)
}
