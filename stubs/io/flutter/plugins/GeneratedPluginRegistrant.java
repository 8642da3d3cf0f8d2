// Stand-in for the Flutter tool's generated plugin registrant (io.flutter.plugins), which the registry doesn't serve: registers no plugin, since no Flutter plugin is part of this build.
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine engine) {
        Log.d("GeneratedPluginRegistrant", "No Flutter plugins to register with " + engine + " in this build.");
    }
}
