// Stand-in for the Flutter plugin shared_preferences_android (io.flutter.plugins.sharedpreferences), which the registry doesn't serve: its generated legacy host API; with no Dart side, a message gets the answer that the plugin isn't part of this build.
package io.flutter.plugins.sharedpreferences;

import io.flutter.plugin.common.NoDartSide;

public final class Messages {
    private Messages() {
    }

    /** The host API of SharedPreferencesApi; its handlers answer that the plugin isn't part of this build. */
    public interface SharedPreferencesApi {
        static void a(SharedPreferencesApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("SharedPreferencesApi", reply);
        }

        static void b(SharedPreferencesApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("SharedPreferencesApi", reply);
        }

        static void c(SharedPreferencesApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("SharedPreferencesApi", reply);
        }

        static void d(SharedPreferencesApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("SharedPreferencesApi", reply);
        }

        static void e(SharedPreferencesApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("SharedPreferencesApi", reply);
        }

        static void f(SharedPreferencesApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("SharedPreferencesApi", reply);
        }

        static void g(SharedPreferencesApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("SharedPreferencesApi", reply);
        }

        static void h(SharedPreferencesApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("SharedPreferencesApi", reply);
        }
    }
}
