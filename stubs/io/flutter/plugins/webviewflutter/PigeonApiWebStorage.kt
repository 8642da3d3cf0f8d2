// Stand-in for the Flutter plugin webview_flutter_android (io.flutter.plugins.webviewflutter), which the registry doesn't serve: the channel API of WebStorage; its channel handlers answer that the plugin isn't part of this build, and Dart's replies to its calls reach their callbacks.
package io.flutter.plugins.webviewflutter

import io.flutter.plugin.common.NoDartSide

abstract class PigeonApiWebStorage {
    companion object {
        /** Handles a message from Dart for this API. */
        fun a(api: PigeonApiWebStorage, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebStorage", reply)

        /** Handles a message from Dart for this API. */
        fun b(api: PigeonApiWebStorage, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiWebStorage", reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun a(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)
    }
}
