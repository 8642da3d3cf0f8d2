// Stand-in for the Flutter plugin firebase_core (io.flutter.plugins.firebase.core), which the registry doesn't serve: the registry of Firebase Flutter plugins; none is registered in this build, so re-initialising them completes at once.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class FlutterFirebasePluginRegistry {
    private FlutterFirebasePluginRegistry() {
    }

    /** Re-initialises every registered plugin (there are none) and completes the task. */
    public static void a(TaskCompletionSource<Void> completion) {
        completion.setResult(null);
    }
}
