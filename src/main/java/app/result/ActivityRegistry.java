package app.result;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;
import java.util.Map;

/**
 * The result callbacks of a screen by their key, with the results that came back while no callback
 * was registered for the key: parsed results in {@link #pendingResults}, raw
 * {@link androidx.activity.result.ActivityResult}s in {@link #pendingBundle}. An
 * {@link ActivityResultObserver} registers its callback on start and delivers what is pending.
 */
public final class ActivityRegistry {

    /** A callback with the contract that parses the results handed to it. */
    public static final class Entry<O> {
        public final ActivityResultContract<?, O> contract;
        public final ActivityResultCallback<O> callback;

        public Entry(ActivityResultContract<?, O> contract, ActivityResultCallback<O> callback) {
            this.contract = contract;
            this.callback = callback;
        }
    }

    public final Map<String, Entry<?>> callbacks = new HashMap<>();
    public final HashMap<String, Object> pendingResults = new HashMap<>();
    public final Bundle pendingBundle = new Bundle();

    /** Drops the key for good: its callback and any result still waiting for it. */
    public void unregister(String key) {
        callbacks.remove(key);
        pendingResults.remove(key);
        pendingBundle.remove(key);
    }
}
