// Stand-in for the Flutter plugin webview_flutter_android (io.flutter.plugins.webviewflutter), which the registry doesn't serve: the channel API of WebResourceRequest; Dart's replies to its calls reach their callbacks.
package io.flutter.plugins.webviewflutter

abstract class PigeonApiWebResourceRequest {
    companion object {
        /** Hands Dart's reply on the channel to the call's callback. */
        fun a(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)
    }
}
