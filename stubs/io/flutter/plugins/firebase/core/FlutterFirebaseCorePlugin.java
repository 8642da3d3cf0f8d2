// Stand-in for the Flutter plugin firebase_core (io.flutter.plugins.firebase.core), which the registry doesn't serve: its background tasks fail with "not available", as no Flutter Firebase plugin runs in this build.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugin.common.NoDartSide;

public class FlutterFirebaseCorePlugin {
    /** The task for the named Firebase app fails: the Flutter Firebase core plugin isn't here. */
    public static void j(TaskCompletionSource<?> completion, String appName) {
        completion.setException(NoDartSide.unavailable("Flutter Firebase core (app " + appName + ")"));
    }

    /** The plugin's task fails: the Flutter Firebase core plugin isn't here. */
    public static void l(FlutterFirebaseCorePlugin plugin, TaskCompletionSource<?> completion) {
        completion.setException(NoDartSide.unavailable("Flutter Firebase core"));
    }
}
