// Stand-in for the Flutter plugin firebase_storage (io.flutter.plugins.firebase.storage), which the registry doesn't serve: hands a finished task's outcome to its result; its own Storage calls fail with "not available", as Firebase Storage isn't part of this build.
package io.flutter.plugins.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugin.common.NoDartSide;

public class FlutterFirebaseStoragePlugin {
    /** Passes the finished task's result, or its failure, to the channel result. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void t(GeneratedAndroidFirebaseStorage.Result result, Task task) {
        if (task.isSuccessful()) {
            result.success(task.getResult());
        } else {
            result.error(task.getException());
        }
    }

    /** The plugin's task fails: Firebase Storage isn't here. */
    public static void w(TaskCompletionSource<?> completion) {
        completion.setException(NoDartSide.unavailable("Firebase Storage"));
    }
}
