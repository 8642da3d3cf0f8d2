// Stand-in for a User Messaging Platform internal (com.google.android.ump:user-messaging-platform, not served; merged in the vendored consent code): the consent SDK's main-thread rule and the main-thread handler its work is posted on.
package consent;

import android.os.Handler;
import android.os.Looper;

public final class ResponseCache {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private ResponseCache() {
    }

    /** Consent forms are loaded from the main thread only. */
    public static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be called on the main UI thread.");
        }
    }
}
