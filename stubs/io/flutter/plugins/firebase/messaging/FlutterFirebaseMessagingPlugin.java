// Stand-in for the Flutter plugin firebase_messaging (io.flutter.plugins.firebase.messaging), which the registry doesn't serve: no Dart side receives messages here, so a foreground message is only noted and its tasks fail with "not available".
package io.flutter.plugins.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.RemoteMessage;

import io.flutter.plugin.common.NoDartSide;

public class FlutterFirebaseMessagingPlugin {
    /** The plugin's task fails: the Flutter messaging plugin isn't here. */
    public static void b(FlutterFirebaseMessagingPlugin plugin, TaskCompletionSource<?> completion) {
        completion.setException(NoDartSide.unavailable("Flutter Firebase messaging"));
    }

    /** A message received in the foreground, which the plugin would pass on to Dart. */
    public static void f(FlutterFirebaseMessagingPlugin plugin, RemoteMessage message) {
        NoDartSide.notDelivered("Firebase message " + message.getMessageId());
    }
}
