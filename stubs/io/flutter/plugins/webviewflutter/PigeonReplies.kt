// Stand-in for the Flutter plugin webview_flutter_android (io.flutter.plugins.webviewflutter), which the registry doesn't serve: how a reply from Dart reaches the callback of a host-to-Dart call; no Dart runs here, so such replies never come.
package io.flutter.plugins.webviewflutter

/** An error reported on a webview channel: [code], [message] and [details] as the channel carries them. */
class AndroidWebKitError(val code: String, override val message: String?, val details: Any?) : Throwable(message)

internal object PigeonReplies {
    /**
     * Turns Dart's reply on [channelName] into the result handed to [callback] (a one-argument
     * function): a list of more than
     * one element is an error ([code, message, details]), a one-element list carries the value, an
     * empty list means done; anything else means the channel wasn't reachable.
     */
    @Suppress("UNCHECKED_CAST")
    fun deliver(callback: Any, channelName: String, reply: Any?) {
        val target = callback as (Any?) -> Any?
        val result: Result<Any?> = if (reply is List<*>) {
            when {
                reply.size > 1 -> Result.failure(AndroidWebKitError(reply[0].toString(), reply[1]?.toString(), reply.getOrNull(2)))
                reply.size == 1 -> Result.success(reply[0])
                else -> Result.success(Unit)
            }
        } else {
            Result.failure(AndroidWebKitError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
        }
        target(result)
    }
}
