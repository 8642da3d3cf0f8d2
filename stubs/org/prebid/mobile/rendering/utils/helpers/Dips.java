// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: converts pixels to density-independent pixels.
package org.prebid.mobile.rendering.utils.helpers;

import android.content.Context;

public final class Dips {
    private Dips() {
    }

    /** The pixels in dips. */
    public static float b(int pixels, Context context) {
        return pixels / context.getResources().getDisplayMetrics().density;
    }
}
