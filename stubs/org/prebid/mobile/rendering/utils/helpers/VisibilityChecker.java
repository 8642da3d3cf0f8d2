// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: checks whether a view is on screen for one tracked event, and keeps its visible bounds.
package org.prebid.mobile.rendering.utils.helpers;

import android.graphics.Rect;
import android.view.View;

import org.prebid.mobile.rendering.models.internal.VisibilityTrackerOption;
import org.prebid.mobile.rendering.utils.exposure.ViewExposureChecker;

public class VisibilityChecker {
    /** What is tracked. */
    public final VisibilityTrackerOption a;
    /** Measures the exposure. */
    public final ViewExposureChecker b = new ViewExposureChecker();
    /** The view's visible bounds after the last check. */
    public final Rect c = new Rect();

    public VisibilityChecker(VisibilityTrackerOption option) {
        this.a = option;
    }

    /** Whether the view is shown with some part of it on screen. */
    public boolean a(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(c);
    }
}
