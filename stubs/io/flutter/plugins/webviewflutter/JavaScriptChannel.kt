// Stand-in for the Flutter plugin webview_flutter_android (io.flutter.plugins.webviewflutter), which the registry doesn't serve: a JavaScript channel of a web view, whose messages would go on to Dart; none runs here, so they are only noted.
package io.flutter.plugins.webviewflutter

import io.flutter.plugin.common.NoDartSide

open class JavaScriptChannel {
    companion object {
        /** Passes a message posted by the page on to Dart. */
        fun a(channel: JavaScriptChannel, message: String) {
            NoDartSide.notDelivered("JavaScript channel message (" + message.length + " characters)")
        }
    }
}
