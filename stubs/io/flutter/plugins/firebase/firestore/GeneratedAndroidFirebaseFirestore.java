// Stand-in for the Flutter plugin cloud_firestore (io.flutter.plugins.firebase.firestore), which the registry doesn't serve: its generated channel types and host API; with no Dart side, a message gets the answer that the plugin isn't part of this build.
package io.flutter.plugins.firebase.firestore;

import io.flutter.plugin.common.NoDartSide;

/**
 * Groups the Firestore plugin's channel types and host-API handlers. Every handler forwards to
 * NoDartSide.answerHostMessage, which replies with a [code, message, details] error list, or only
 * logs a warning when reply is not a BasicMessageChannel.Reply.
 */
public final class GeneratedAndroidFirebaseFirestore {
    private GeneratedAndroidFirebaseFirestore() {
    }

    /** The Firebase app a Firestore call from Dart names. */
    public static final class FirestorePigeonFirebaseApp {
    }

    /** Receives the outcome of a host call. */
    public interface Result<T> {
        void success(T result);

        void error(Throwable error);
    }

    /** The host API of FirebaseFirestoreHostApi; its handlers answer that the plugin isn't part of this build. */
    public interface FirebaseFirestoreHostApi {
        /**
         * The plugin's generated handlers decode message and call api; each handler in this stub
         * ignores both and gives the same error answer for any call.
         */
        static void a(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void b(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void c(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void f(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void h(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void i(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void j(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void k(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void l(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void n(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void o(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void p(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void q(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void r(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void s(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void t(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void u(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void v(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }

        static void w(FirebaseFirestoreHostApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("FirebaseFirestoreHostApi", reply);
        }
    }
}
