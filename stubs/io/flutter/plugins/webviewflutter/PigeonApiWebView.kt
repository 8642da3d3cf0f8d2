// Stand-in for the Flutter plugin webview_flutter_android (io.flutter.plugins.webviewflutter), which the registry doesn't serve: the channel API of WebView; its channel handlers answer that the plugin isn't part of this build, and Dart's replies to its calls reach their callbacks.
package io.flutter.plugins.webviewflutter

import io.flutter.plugin.common.NoDartSide

abstract class PigeonApiWebView {
    companion object {
        /** Handles a message from Dart for this API. */
        fun a(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun b(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun c(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun d(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun e(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun g(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun i(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun l(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun m(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun n(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun o(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun p(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun q(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun r(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun t(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun v(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Handles a message from Dart for this API. */
        fun x(api: PigeonApiWebView, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebView", reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun a(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun b(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)
    }
}
