// Stand-in for the Flutter plugin firebase_analytics (io.flutter.plugins.firebase.analytics), which the registry doesn't serve: its background task fails with "not available", as no Flutter Firebase plugin runs in this build.
package io.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugin.common.NoDartSide;

public class FlutterFirebaseAnalyticsPlugin {
    /** The plugin's task fails: the Flutter Firebase analytics plugin isn't here. */
    public static void k(FlutterFirebaseAnalyticsPlugin plugin, TaskCompletionSource completion) {
        completion.setException(NoDartSide.unavailable("Flutter Firebase analytics"));
    }
}
