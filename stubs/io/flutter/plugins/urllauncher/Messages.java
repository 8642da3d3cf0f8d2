// Stand-in for the Flutter plugin url_launcher_android (io.flutter.plugins.urllauncher), which the registry doesn't serve: its generated host API; with no Dart side, a message gets the answer that the plugin isn't part of this build.
package io.flutter.plugins.urllauncher;

import io.flutter.plugin.common.NoDartSide;

public final class Messages {
    private Messages() {
    }

    /** The host API of UrlLauncherApi; its handlers answer that the plugin isn't part of this build. */
    public interface UrlLauncherApi {
        static void a(UrlLauncherApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("UrlLauncherApi", reply);
        }

        static void b(UrlLauncherApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("UrlLauncherApi", reply);
        }

        static void c(UrlLauncherApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("UrlLauncherApi", reply);
        }

        static void d(UrlLauncherApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("UrlLauncherApi", reply);
        }

        static void e(UrlLauncherApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("UrlLauncherApi", reply);
        }
    }
}
