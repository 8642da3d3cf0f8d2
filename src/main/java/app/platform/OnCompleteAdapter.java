/*
 * Adapts a Play services task-completion callback to one of two result targets, picked by the id
 * given at construction.
 */
package app.platform;

import vz.k_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.flutter.plugins.firebase.storage.FlutterFirebaseStoragePlugin;
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage;

public final class OnCompleteAdapter implements OnCompleteListener {
    public final Object target;
    // Selects how the completed task is reported to the target.
    public final int id;

    public OnCompleteAdapter(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.id) {
            // Case 0 ignores the task's outcome and reports success with a null value.
            case 0:
                ((k_2.d_2) this.target).success(null);
                return;
            default:
                // Every other id hands the target and the finished task to the plugin's static
                // helper.
                FlutterFirebaseStoragePlugin.t((GeneratedAndroidFirebaseStorage.Result) this.target, task);
                return;
        }
    }
}
