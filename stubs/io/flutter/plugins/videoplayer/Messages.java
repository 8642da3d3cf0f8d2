// Stand-in for the Flutter plugin video_player_android (io.flutter.plugins.videoplayer), which the registry doesn't serve: its generated host API; with no Dart side, a message gets the answer that the plugin isn't part of this build.
package io.flutter.plugins.videoplayer;

import io.flutter.plugin.common.NoDartSide;

public final class Messages {
    private Messages() {
    }

    /** The host API of AndroidVideoPlayerApi; its handlers answer that the plugin isn't part of this build. */
    public interface AndroidVideoPlayerApi {
        static void a(AndroidVideoPlayerApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("AndroidVideoPlayerApi", reply);
        }

        static void c(AndroidVideoPlayerApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("AndroidVideoPlayerApi", reply);
        }

        static void f(AndroidVideoPlayerApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("AndroidVideoPlayerApi", reply);
        }

        static void g(AndroidVideoPlayerApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("AndroidVideoPlayerApi", reply);
        }

        static void h(AndroidVideoPlayerApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("AndroidVideoPlayerApi", reply);
        }

        static void j(AndroidVideoPlayerApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("AndroidVideoPlayerApi", reply);
        }

        static void k(AndroidVideoPlayerApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("AndroidVideoPlayerApi", reply);
        }
    }
}
