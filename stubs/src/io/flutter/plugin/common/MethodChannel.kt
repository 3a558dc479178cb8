// Stand-in for Flutter's method channel: method calls and their results, sent through the engine's messenger under the channel's name.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /** An answer as it travels back through the messenger (no answer at all means not implemented). */
    private class Answer(val value: Any?, val errorCode: String? = null, val errorMessage: String? = null)

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            { message, reply ->
                h.onMethodCall(message as MethodCall, object : Result {
                    override fun success(result: Any?) = reply(Answer(result))
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                        reply(Answer(errorDetails, errorCode, errorMessage))
                    override fun notImplemented() = reply(null)
                })
            }
        })
    }

    fun invokeMethod(method: String, arguments: Any?) = invokeMethod(method, arguments, null)

    fun invokeMethod(method: String, arguments: Any?, callback: Result?) {
        messenger.send(name, MethodCall(method, arguments)) { answer ->
            when {
                answer !is Answer -> callback?.notImplemented()
                answer.errorCode != null -> callback?.error(answer.errorCode, answer.errorMessage, answer.value)
                else -> callback?.success(answer.value)
            }
        }
    }
}
