// Stand-in for the Flutter plugin firebase_core (io.flutter.plugins.firebase.core), which the registry doesn't serve: its generated channel host APIs; with no Dart side, a message gets the answer that the plugin isn't part of this build.
package io.flutter.plugins.firebase.core;

import io.flutter.plugin.common.NoDartSide;

public final class GeneratedAndroidFirebaseCore {
    private GeneratedAndroidFirebaseCore() {
    }

    /** The host API of FirebaseCoreHostApi; its handlers answer that the plugin isn't part of this build. */
    public interface FirebaseCoreHostApi {
        static void a(FirebaseCoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseCoreHostApi", reply);
        }

        static void b(FirebaseCoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseCoreHostApi", reply);
        }
    }

    /** The host API of FirebaseAppHostApi; its handlers answer that the plugin isn't part of this build. */
    public interface FirebaseAppHostApi {
        static void e(FirebaseAppHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseAppHostApi", reply);
        }

        static void f(FirebaseAppHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseAppHostApi", reply);
        }
    }
}
