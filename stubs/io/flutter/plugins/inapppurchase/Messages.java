// Stand-in for the Flutter plugin in_app_purchase_android (io.flutter.plugins.inapppurchase), which the registry doesn't serve: its generated channel types; with no Dart side a host message gets the answer that the plugin isn't part of this build, and no purchase is ever made through it.
package io.flutter.plugins.inapppurchase;

import io.flutter.plugin.common.NoDartSide;

public final class Messages {
    private Messages() {
    }

    /** Receives the outcome of a call that returns nothing. */
    public interface VoidResult {
        void success();

        void error(Throwable error);
    }

    /** The calls from the host to Dart. */
    public static final class InAppPurchaseCallbackApi {
        private InAppPurchaseCallbackApi() {
        }

        /**
         * Hands Dart's reply on the named channel to the result: a list of more than one element
         * is an error ([code, message, details]), any other list a success, anything else means
         * the channel wasn't reachable.
         */
        public static void c(VoidResult result, String channelName, Object reply) {
            if (reply instanceof java.util.List) {
                java.util.List<?> list = (java.util.List<?>) reply;
                if (list.size() > 1) {
                    result.error(new IllegalStateException(list.get(0) + ": " + list.get(1)));
                } else {
                    result.success();
                }
            } else {
                result.error(new IllegalStateException("Unable to establish connection on channel: '" + channelName + "'."));
            }
        }
    }

    /** The host API of InAppPurchaseApi; its handlers answer that the plugin isn't part of this build. */
    public interface InAppPurchaseApi {
        static void a(InAppPurchaseApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("InAppPurchaseApi", reply);
        }

        static void b(InAppPurchaseApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("InAppPurchaseApi", reply);
        }

        static void c(InAppPurchaseApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("InAppPurchaseApi", reply);
        }

        static void d(InAppPurchaseApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("InAppPurchaseApi", reply);
        }

        static void e(InAppPurchaseApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("InAppPurchaseApi", reply);
        }

        static void f(InAppPurchaseApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("InAppPurchaseApi", reply);
        }

        static void g(InAppPurchaseApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("InAppPurchaseApi", reply);
        }

        static void h(InAppPurchaseApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("InAppPurchaseApi", reply);
        }

        static void i(InAppPurchaseApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("InAppPurchaseApi", reply);
        }

        static void j(InAppPurchaseApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("InAppPurchaseApi", reply);
        }

        static void k(InAppPurchaseApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("InAppPurchaseApi", reply);
        }

        static void l(InAppPurchaseApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("InAppPurchaseApi", reply);
        }

        static void m(InAppPurchaseApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("InAppPurchaseApi", reply);
        }

        static void n(InAppPurchaseApi api, Object message, Object reply) {
            NoDartSide.answerHostMessage("InAppPurchaseApi", reply);
        }
    }
}
