// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the tracker of a creative view's visibility: the view, its checkers, the repeating check and the listener told of each result; stopping cancels the checks.
package org.prebid.mobile.rendering.models;

import android.os.Handler;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.prebid.mobile.rendering.models.internal.VisibilityTrackerResult;
import org.prebid.mobile.rendering.utils.helpers.VisibilityChecker;

public class CreativeVisibilityTracker {
    /** The tracked view. */
    public WeakReference<View> c = new WeakReference<>(null);
    /** One checker per tracked event. */
    public ArrayList<VisibilityChecker> d = new ArrayList<>();
    /** The visibility check that runs again while tracking. */
    public Runnable e;
    /** The handler the check runs on. */
    public Handler f;
    /** Told the result of every check. */
    public VisibilityTrackerListener g;
    /** Whether checks go on after every event has fired. */
    public boolean h;
    /** Whether a check is already scheduled. */
    public boolean i;

    /** Stops tracking. */
    public void b() {
        if (f != null && e != null) {
            f.removeCallbacks(e);
        }
        i = false;
        c.clear();
    }

    public interface VisibilityTrackerListener {
        void c(VisibilityTrackerResult result);
    }
}
