/*
 * Lifecycle callbacks tied to one BaseActivity. Every resumed activity's class is written to the
 * static BaseActivity.activityClass, and the callbacks remove themselves from that activity's
 * Application once that same activity is destroyed.
 */
package app.article3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final BaseActivity activity;

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        BaseActivity baseActivity = this.activity;
        // This is an identity comparison: only the owning activity's destruction ends tracking,
        // and other activities being destroyed leave the callbacks registered.
        if (activity == baseActivity) {
            baseActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // This records the class of any resumed activity, not only the owner, so the static field
        // holds the most recently resumed one.
        BaseActivity.activityClass = activity.getClass();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    public ActivityTracker(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }
}
