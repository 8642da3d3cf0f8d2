// Stand-in for the Flutter plugin webview_flutter_android (io.flutter.plugins.webviewflutter), which the registry doesn't serve: the channel API of SslCertificate; its channel handlers answer that the plugin isn't part of this build, and Dart's replies to its calls reach their callbacks.
package io.flutter.plugins.webviewflutter

import io.flutter.plugin.common.NoDartSide

abstract class PigeonApiSslCertificate {
    companion object {
        /** Handles a message from Dart for this API. */
        fun a(api: PigeonApiSslCertificate, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiSslCertificate", reply)

        /** Handles a message from Dart for this API. */
        fun b(api: PigeonApiSslCertificate, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiSslCertificate", reply)

        /** Handles a message from Dart for this API. */
        fun c(api: PigeonApiSslCertificate, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiSslCertificate", reply)

        /** Handles a message from Dart for this API. */
        fun d(api: PigeonApiSslCertificate, message: Any?, reply: Any?) = NoDartSide.answerHostMessage("PigeonApiSslCertificate", reply)

        /** Hands Dart's reply on the channel to the call's callback. */
        fun a(callback: Any, channelName: String, reply: Any?) = PigeonReplies.deliver(callback, channelName, reply)
    }
}
