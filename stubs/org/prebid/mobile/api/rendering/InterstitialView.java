// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: an empty interstitial view with its ad view manager; it shows no ad and closing hides it.
package org.prebid.mobile.api.rendering;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.prebid.mobile.rendering.views.AdViewManager;

public class InterstitialView extends FrameLayout {
    /** The index of the interstitial view among the dialog's views. */
    public static final int i = 0;
    /** The manager of the view's creative. */
    public AdViewManager b = new AdViewManager();

    public InterstitialView(Context context) {
        super(context);
    }

    /** Closes the interstitial. */
    public void d() {
        setVisibility(View.GONE);
    }
}
