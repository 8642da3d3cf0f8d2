// Stand-in for the Flutter plugin path_provider_android (io.flutter.plugins.pathprovider), which the registry doesn't serve: its generated host API; with no Dart side, a message gets the answer that the plugin isn't part of this build.
package io.flutter.plugins.pathprovider;

import io.flutter.plugin.common.NoDartSide;

public final class Messages {
    private Messages() {
    }

    /** The host API of PathProviderApi; its handlers answer that the plugin isn't part of this build. */
    public interface PathProviderApi {
        static void a(PathProviderApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("PathProviderApi", reply);
        }

        static void b(PathProviderApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("PathProviderApi", reply);
        }

        static void c(PathProviderApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("PathProviderApi", reply);
        }

        static void d(PathProviderApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("PathProviderApi", reply);
        }

        static void e(PathProviderApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("PathProviderApi", reply);
        }

        static void g(PathProviderApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("PathProviderApi", reply);
        }
    }
}
