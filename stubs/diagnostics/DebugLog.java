// Stands in for Play services' internal Logger (the Google sign-in internals log through it); writes to the Android log.
package diagnostics;

import android.util.Log;

public final class DebugLog {
    private final String tag;

    public DebugLog(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }
}
