package contexts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Helpers for contexts.
 */
public final class ContextUtils {
    private ContextUtils() {
    }

    /** Finds the activity a context belongs to. */
    public static final class Lookup {
        private Lookup() {
        }

        /** The activity [context] is or wraps, or null when it belongs to none (an application context). */
        public static Activity find(Context context) {
            Context current = context;
            while (current instanceof ContextWrapper) {
                if (current instanceof Activity) {
                    return (Activity) current;
                }
                current = ((ContextWrapper) current).getBaseContext();
            }
            return null;
        }
    }
}
