// Stand-in for Flutter's method call: a method name and its arguments (a map when named).
package io.flutter.plugin.common

/**
 * Non-map arguments give null from argument here; Flutter's MethodCall throws ClassCastException
 * instead.
 */
class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    /** The named argument, when the arguments are a map. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}
