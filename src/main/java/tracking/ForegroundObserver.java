/*
 * Counts started activities to track foreground state: the count rising to one reports foreground,
 * and the count falling to zero reports background. Both go through onForegroundChanged, which
 * stores the flag and then tells the listener if one is set. The resume, pause, create, save-state
 * and destroy callbacks are ignored.
 */
package tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether the app is in the foreground: it is while one of its activities is started.
 */
public final class ForegroundObserver implements Application.ActivityLifecycleCallbacks {

    /** Told when the app comes to the foreground or leaves it. */
    public interface Listener {
        void onForegroundChanged(boolean inForeground);
    }

    public Listener listener;
    public boolean registered;
    public boolean inForeground;

    private int startedActivities;

    public boolean hasVisibleActivity() {
        return startedActivities > 0;
    }

    public void onForegroundChanged(boolean inForeground) {
        this.inForeground = inForeground;
        if (listener != null) {
            listener.onForegroundChanged(inForeground);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // Also checks inForeground, so a state that is already set, such as one set by a direct
        // onForegroundChanged call, is not reported a second time.
        if (startedActivities == 1 && !inForeground) {
            onForegroundChanged(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Guards against a stop that has no matching start, so the count stays at zero instead of
        // going negative.
        if (startedActivities > 0) {
            startedActivities--;
        }
        if (startedActivities == 0 && inForeground) {
            onForegroundChanged(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
