// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: URL helpers for ad responses.
package org.prebid.mobile.rendering.utils.helpers;

import android.webkit.URLUtil;

public final class Utils {
    private Utils() {
    }

    /** The URL without surrounding white space (null stays null). */
    public static String c(String url) {
        return url == null ? null : url.trim();
    }

    /** Whether the text is a valid URL. */
    public static boolean g(String url) {
        return url != null && URLUtil.isValidUrl(url.trim());
    }
}
