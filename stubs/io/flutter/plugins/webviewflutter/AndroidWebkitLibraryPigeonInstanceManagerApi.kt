// Stand-in for the Flutter plugin webview_flutter_android (io.flutter.plugins.webviewflutter), which the registry doesn't serve: the channel API of the shared-object registry; its handlers answer that the plugin isn't part of this build.
package io.flutter.plugins.webviewflutter

import io.flutter.plugin.common.NoDartSide

abstract class AndroidWebkitLibraryPigeonInstanceManagerApi {
    companion object {
        /** Handles a message from Dart for the registry. */
        fun a(manager: AndroidWebkitLibraryPigeonInstanceManager, message: Any?, reply: Any?) =
            NoDartSide.answerHostMessage("AndroidWebkitLibraryPigeonInstanceManagerApi", reply)

        /** Handles a message from Dart for the registry. */
        fun b(manager: AndroidWebkitLibraryPigeonInstanceManager, message: Any?, reply: Any?) =
            NoDartSide.answerHostMessage("AndroidWebkitLibraryPigeonInstanceManagerApi", reply)
    }
}
