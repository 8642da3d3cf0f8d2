package app.result;

import androidx.activity.result.ActivityResultCallback;

/**
 * Told the result an activity (or a request registered for one) came back with, as its contract
 * parsed it.
 */
public interface ResultCallback extends ActivityResultCallback<Object> {
    @Override
    void onActivityResult(Object result);
}
