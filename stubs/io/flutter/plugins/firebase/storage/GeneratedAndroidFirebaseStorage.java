// Stand-in for the Flutter plugin firebase_storage (io.flutter.plugins.firebase.storage), which the registry doesn't serve: its generated channel types and host API; with no Dart side, a message gets the answer that the plugin isn't part of this build.
package io.flutter.plugins.firebase.storage;

import io.flutter.plugin.common.NoDartSide;

/**
 * Groups the Storage plugin's result type and host-API handlers; each handler passes only reply to
 * NoDartSide.answerHostMessage, which sends back an error list or, for a non-Reply object, logs a
 * warning.
 */
public final class GeneratedAndroidFirebaseStorage {
    private GeneratedAndroidFirebaseStorage() {
    }

    /** Receives the outcome of a host call. */
    public interface Result<T> {
        void success(T result);

        void error(Throwable error);
    }

    /** The host API of FirebaseStorageHostApi; its handlers answer that the plugin isn't part of this build. */
    public interface FirebaseStorageHostApi {
        /**
         * Here api and message go unused, unlike the plugin's generated handlers, which decode the
         * message and call api.
         */
        static void a(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }

        static void c(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }

        static void d(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }

        static void e(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }

        static void f(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }

        static void g(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }

        static void h(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }

        static void j(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }

        static void k(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }

        static void m(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }

        static void n(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }

        static void o(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }

        static void p(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }

        static void q(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }

        static void s(FirebaseStorageHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseStorageHostApi", reply);
        }
    }
}
