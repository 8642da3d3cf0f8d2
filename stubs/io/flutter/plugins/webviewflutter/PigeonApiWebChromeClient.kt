// Stand-in for the Flutter plugin webview_flutter_android (io.flutter.plugins.webviewflutter), which the registry doesn't serve: the channel API of WebChromeClient; its channel handlers answer that the plugin isn't part of this build, and Dart's replies to its calls reach their callbacks.
package io.flutter.plugins.webviewflutter

import io.flutter.plugin.common.NoDartSide

abstract class PigeonApiWebChromeClient {
    companion object {
        /** Handles a message from Dart for this API. */
        fun a(api: PigeonApiWebChromeClient, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebChromeClient", reply)

        /** Handles a message from Dart for this API. */
        fun b(api: PigeonApiWebChromeClient, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebChromeClient", reply)

        /** Handles a message from Dart for this API. */
        fun c(api: PigeonApiWebChromeClient, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebChromeClient", reply)

        /** Handles a message from Dart for this API. */
        fun d(api: PigeonApiWebChromeClient, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebChromeClient", reply)

        /** Handles a message from Dart for this API. */
        fun e(api: PigeonApiWebChromeClient, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebChromeClient", reply)

        /** Handles a message from Dart for this API. */
        fun f(api: PigeonApiWebChromeClient, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebChromeClient", reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun a(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun b(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun c(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun d(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun e(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun f(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun g(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun i(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun j(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun k(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)
    }
}
