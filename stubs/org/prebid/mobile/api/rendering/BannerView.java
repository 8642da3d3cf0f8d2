// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: an empty banner view with its refresh flags; it shows no ad.
package org.prebid.mobile.api.rendering;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    /** Set when a refresh is forced; the next refresh check consumes it. */
    public boolean j;
    /** The automatic-refresh settings. */
    public final Refresh h = new Refresh();

    public BannerView(Context context) {
        super(context);
    }

    public static final class Refresh {
        /** Whether automatic refresh is on. */
        public boolean a;
    }
}
