// Stand-in for the Flutter plugin webview_flutter_android (io.flutter.plugins.webviewflutter), which the registry doesn't serve: the registry of native objects shared with Dart; none are shared here, as no Dart runs, so releasing the collected ones finds none.
package io.flutter.plugins.webviewflutter

import java.lang.ref.WeakReference

class AndroidWebkitLibraryPigeonInstanceManager {
    private val weakInstances = HashMap<Long, WeakReference<Any>>()

    companion object {
        /** Drops the entries whose object has been garbage-collected. */
        fun a(manager: AndroidWebkitLibraryPigeonInstanceManager) {
            synchronized(manager.weakInstances) {
                manager.weakInstances.values.removeAll { it.get() == null }
            }
        }
    }
}
