package app.analytics2;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the one Handler of the main thread, created on first use.
 */
public final class UiHelper {

    public static Handler mainHandler;

    private UiHelper() {
    }

    public static synchronized void ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }
}
