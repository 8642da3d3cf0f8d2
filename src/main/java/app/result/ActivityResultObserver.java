/*
 * Ties one activity-result callback, stored under key, to a lifecycle owner. While the owner is
 * started, the callback is connected to the registry's shared maps; it is disconnected on stop and
 * unregistered on destroy. On each start it also receives any result that arrived while it was
 * disconnected, first from pendingResults and then from a saved ActivityResult in pendingBundle.
 * The registry holds all the shared state.
 */
package app.result;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;

public final class ActivityResultObserver implements LifecycleEventObserver {
    public final ActivityRegistry registry;
    public final String key;
    public final ResultCallback callback;
    public final ActivityResultContract contract;

    public ActivityResultObserver(ActivityRegistry registry, String str, ResultCallback resultCallback, ActivityResultContract contract) {
        this.registry = registry;
        this.key = str;
        this.callback = resultCallback;
        this.contract = contract;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        boolean equals = Lifecycle.Event.ON_START.equals(event);
        String str = this.key;
        ActivityRegistry registry = this.registry;
        if (equals) {
            registry.callbacks.put(str, new ActivityRegistry.Entry<>(this.contract, this.callback));
            HashMap hashMap = registry.pendingResults;
            if (hashMap.containsKey(str)) {
                // The pending value is removed before the callback runs, so it is delivered only
                // once even if the callback throws; values in pendingResults are passed on as they
                // are.
                Object obj = hashMap.get(str);
                hashMap.remove(str);
                this.callback.onActivityResult(obj);
            }
            // A saved raw ActivityResult is parsed through the contract, using its result code and
            // data, before it is delivered.
            ActivityResult activityResult = (ActivityResult) registry.pendingBundle.getParcelable(str);
            if (activityResult != null) {
                registry.pendingBundle.remove(str);
                this.callback.onActivityResult(this.contract.parseResult(activityResult.getResultCode(), activityResult.getData()));
            }
        } else if (Lifecycle.Event.ON_STOP.equals(event)) {
            // Only the callback entry is dropped on stop, so the key stays registered until
            // ON_DESTROY unregisters it.
            registry.callbacks.remove(str);
        } else if (Lifecycle.Event.ON_DESTROY.equals(event)) {
            registry.unregister(str);
        }
    }
}
