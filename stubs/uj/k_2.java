// Stand-in for com.google.firebase.firestore.util.Logger (Cloud Firestore, not served by the registry; shrunk name k_2): a debug, d warn, c() whether debug logging is on; writes to the Android log.
package uj;

import android.util.Log;

public final class k_2 {
    private k_2() {
    }

    /** Debug message; args fill the message's %s places. */
    public static void a(String tag, String message, Object... args) {
        if (c()) {
            Log.d("Firestore", tag + ": " + format(message, args));
        }
    }

    /** Warning message; args fill the message's %s places. */
    public static void d(String tag, String message, Object... args) {
        Log.w("Firestore", tag + ": " + format(message, args));
    }

    /** Whether debug messages are written. */
    public static boolean c() {
        return Log.isLoggable("Firestore", Log.DEBUG);
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
