// Stand-in for the Flutter plugin cloud_firestore (io.flutter.plugins.firebase.firestore), which the registry doesn't serve: keeps the transactions it is told of; its Firestore calls fail with "not available", as Cloud Firestore isn't part of this build.
package io.flutter.plugins.firebase.firestore;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.b1_2;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.NoDartSide;

public class FlutterFirebaseFirestorePlugin {
    /** Started transactions by their id. */
    public final Map<String, b1_2> transactions = new HashMap<>();

    /** The plugin's task fails: Cloud Firestore isn't here. */
    public static void B(TaskCompletionSource<?> completion) {
        completion.setException(NoDartSide.unavailable("Cloud Firestore"));
    }

    /** Records a started transaction under its id. */
    public static void K(FlutterFirebaseFirestorePlugin plugin, String transactionId, b1_2 transaction) {
        synchronized (plugin.transactions) {
            plugin.transactions.put(transactionId, transaction);
        }
    }

    /** A Firestore call for the app fails: Cloud Firestore isn't here. */
    public static void z(GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp app,
            GeneratedAndroidFirebaseFirestore.Result<Void> result) {
        result.error(NoDartSide.unavailable("Cloud Firestore"));
    }
}
