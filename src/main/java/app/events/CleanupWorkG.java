/*
 * Subclass of w_2 that adds only a shared instance built with the constructor flag false.
 */
package app.events;

import androidx.work.w_2;

public final class CleanupWorkG extends w_2 {
    public static final CleanupWorkG instance = new CleanupWorkG(false);

    public CleanupWorkG(boolean disableSystemMonitors) {
        super(disableSystemMonitors);
    }
}
