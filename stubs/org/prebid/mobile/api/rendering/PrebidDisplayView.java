// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: an empty display view; it shows no ad, so the in-app browser closing only gets logged.
package org.prebid.mobile.api.rendering;

import android.content.Context;
import android.widget.FrameLayout;

import org.prebid.mobile.LogUtil;

public class PrebidDisplayView extends FrameLayout {
    public PrebidDisplayView(Context context) {
        super(context);
    }

    /** The in-app browser opened from the ad was closed. */
    public void c() {
        LogUtil.e(3, "PrebidDisplayView", "Browser closed; no ad is shown in this build.");
    }
}
