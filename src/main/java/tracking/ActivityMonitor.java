/*
 * Remembers, through a weak reference, the activity most recently resumed and forgets it when that
 * same activity pauses; only the resume and pause callbacks change it, and getCurrentActivity
 * reads it.
 */
package tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the activities of the app and remembers the one in front.
 */
public final class ActivityMonitor implements Application.ActivityLifecycleCallbacks {

    public static final ActivityMonitor instance = new ActivityMonitor();

    /**
     * Weak, so a held activity can still be garbage collected; get() can then return null even
     * before that activity pauses.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    /** The activity in front, or null when none is resumed. */
    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the pausing activity is the one held, so a late pause of an older
        // activity does not drop a newer one that has already resumed.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
