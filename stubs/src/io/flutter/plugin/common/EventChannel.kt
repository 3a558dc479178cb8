// Stand-in for Flutter's event channel: the other end starts and stops listening with "listen" and "cancel" method calls on the channel, and each event is sent to it as a message on the channel.
package io.flutter.plugin.common

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink?)
        fun onCancel(arguments: Any?)
    }

    /**
     * Only success exists here; Flutter's EventSink also has error and endOfStream.
     */
    interface EventSink {
        fun success(event: Any?)
    }

    fun setStreamHandler(handler: StreamHandler?) {
        val calls = MethodChannel(messenger, name)
        calls.setMethodCallHandler(handler?.let { h ->
            MethodChannel.MethodCallHandler { call, result ->
                when (call.method) {
                    "listen" -> h.onListen(call.arguments, object : EventSink {
                        override fun success(event: Any?) = messenger.send(name, event)
                    })
                    "cancel" -> h.onCancel(call.arguments)
                    else -> return@MethodCallHandler result.notImplemented()
                }
                result.success(null)
            }
        })
    }
}
