package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Tells whether the device clock was set by hand since the last check. While the device runs, the wall-clock time of
 * its start (now minus the time since boot) stays the same unless someone moves the clock; a shift of more than ten
 * minutes counts as a change. After a restart there is no earlier start time to compare with, so no change is seen.
 */
public final class ClockCheck {
    private static final String PREFS = "clock_check";
    private static final long TOLERANCE_MS = 10 * 60 * 1000L;

    private ClockCheck() {
    }

    public static synchronized boolean isClockChanged(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long sinceBoot = SystemClock.elapsedRealtime();
        long bootTime = System.currentTimeMillis() - sinceBoot;
        long lastBootTime = prefs.getLong("boot_time", 0L);
        long lastSinceBoot = prefs.getLong("since_boot", Long.MAX_VALUE);
        // The same run of the device when the time since boot has only grown since the last check.
        boolean sameRun = lastBootTime != 0L && sinceBoot >= lastSinceBoot;
        boolean changed = sameRun && Math.abs(bootTime - lastBootTime) > TOLERANCE_MS;
        prefs.edit().putLong("boot_time", bootTime).putLong("since_boot", sinceBoot).apply();
        return changed;
    }
}
