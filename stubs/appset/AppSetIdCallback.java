// Stand-in for the App Set id callback binder (play-services-appset, shrunk internals) under its shrunk name: the binder the service answers on, completing the task.
package appset;

import android.os.Binder;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class AppSetIdCallback extends Binder {
    public final TaskCompletionSource<?> source;

    public AppSetIdCallback(TaskCompletionSource<?> source) {
        this.source = source;
    }
}
