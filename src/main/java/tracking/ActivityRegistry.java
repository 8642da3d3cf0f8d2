package tracking;

import android.content.Context;

/**
 * Holds the application context for the monitors.
 */
public final class ActivityRegistry {
    public static final ActivityRegistry instance = new ActivityRegistry();

    public Context context;
}
