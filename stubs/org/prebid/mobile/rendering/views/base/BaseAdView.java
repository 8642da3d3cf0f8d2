// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the base ad view; it shows no ad, so the broadcasts it gets are only logged.
package org.prebid.mobile.rendering.views.base;

import android.content.Context;
import android.widget.FrameLayout;

import org.prebid.mobile.LogUtil;

public class BaseAdView extends FrameLayout {
    public BaseAdView(Context context) {
        super(context);
    }

    /** A local broadcast for this ad view. */
    public void a(String action) {
        LogUtil.e(3, "BaseAdView", "Broadcast " + action + " for an ad view with no ad.");
    }
}
