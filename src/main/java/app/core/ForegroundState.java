package app.core;

import android.app.Activity;

import tracking.AppStateMonitor;

/**
 * Whether the app shows an activity: the activities update it as they start and stop, and a change is handed to
 * the app's state monitor.
 */
public final class ForegroundState {
    public static volatile boolean foreground;

    private ForegroundState() {
    }

    /** Called by an activity after it counted its start or stop in the {@link SessionTracker}. */
    public static void update(Activity activity) {
        boolean now = SessionTracker.getInstance().startedCount > 0;
        if (now != foreground) {
            foreground = now;
            AppStateMonitor.instance.onForegroundChanged(now);
        }
    }
}
