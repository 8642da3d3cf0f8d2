// Stand-in for the Flutter plugin webview_flutter_android (io.flutter.plugins.webviewflutter), which the registry doesn't serve: the channel API of WebSettings; its channel handlers answer that the plugin isn't part of this build, and Dart's replies to its calls reach their callbacks.
package io.flutter.plugins.webviewflutter

import io.flutter.plugin.common.NoDartSide

abstract class PigeonApiWebSettings {
    companion object {
        /** Handles a message from Dart for this API. */
        fun a(api: PigeonApiWebSettings, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebSettings", reply)

        /** Handles a message from Dart for this API. */
        fun b(api: PigeonApiWebSettings, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebSettings", reply)

        /** Handles a message from Dart for this API. */
        fun c(api: PigeonApiWebSettings, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebSettings", reply)

        /** Handles a message from Dart for this API. */
        fun f(api: PigeonApiWebSettings, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebSettings", reply)

        /** Handles a message from Dart for this API. */
        fun g(api: PigeonApiWebSettings, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebSettings", reply)

        /** Handles a message from Dart for this API. */
        fun h(api: PigeonApiWebSettings, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebSettings", reply)

        /** Handles a message from Dart for this API. */
        fun i(api: PigeonApiWebSettings, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebSettings", reply)

        /** Handles a message from Dart for this API. */
        fun j(api: PigeonApiWebSettings, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebSettings", reply)

        /** Handles a message from Dart for this API. */
        fun k(api: PigeonApiWebSettings, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebSettings", reply)

        /** Handles a message from Dart for this API. */
        fun l(api: PigeonApiWebSettings, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebSettings", reply)

        /** Handles a message from Dart for this API. */
        fun m(api: PigeonApiWebSettings, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebSettings", reply)

        /** Handles a message from Dart for this API. */
        fun o(api: PigeonApiWebSettings, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebSettings", reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun a(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)
    }
}
