// Stand-in for the Firestore SDK's logger (com.google.firebase.firestore.util.Logger, not served): formatted lines to the Android log.
package util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }
}
