// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which the registry doesn't serve: the shared behaviour of the Flutter channel stand-ins, since no Flutter engine and no Dart code run in this build.
package io.flutter.plugin.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class NoDartSide {
    private static final String TAG = "FlutterStandIn";

    private NoDartSide() {
    }

    /**
     * Answers a message addressed to a Flutter plugin's host API with the error envelope such a
     * reply carries ([code, message, details]): the plugin isn't part of this build.
     */
    @SuppressWarnings("unchecked")
    public static void answerHostMessage(String api, Object reply) {
        List<Object> envelope = new ArrayList<>(3);
        envelope.add("channel-error");
        envelope.add(api + " is not available: no Flutter plugin runs in this build.");
        envelope.add(null);
        if (reply instanceof BasicMessageChannel.Reply) {
            ((BasicMessageChannel.Reply<Object>) reply).reply(envelope);
        } else {
            Log.w(TAG, "Message for " + api + " left unanswered: no Flutter plugin runs in this build.");
        }
    }

    /** The failure a Flutter plugin's task reports: the service behind it isn't part of this build. */
    public static Exception unavailable(String what) {
        return new IllegalStateException(what + " is not available: it isn't part of this build.");
    }

    /** Notes an event a plugin would have passed to its Dart side, which doesn't exist here. */
    public static void notDelivered(String what) {
        Log.d(TAG, what + " not delivered: no Dart side runs in this build.");
    }
}
