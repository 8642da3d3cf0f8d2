// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the SDK's logger, writing to the Android log.
package org.prebid.mobile;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    /** Logs an error. */
    public static void b(String tag, String message) {
        Log.e(tag(tag), String.valueOf(message));
    }

    /** Logs at the given Android log priority (2 verbose, 3 debug ...). */
    public static void e(int priority, String tag, String message) {
        Log.println(priority, tag(tag), String.valueOf(message));
    }

    private static String tag(String tag) {
        return tag == null ? "PrebidMobile" : tag;
    }
}
