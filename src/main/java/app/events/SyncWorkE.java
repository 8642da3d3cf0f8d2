/*
 * Subclass of w_2 that adds only a shared instance built with the constructor flag false.
 */
package app.events;

import androidx.work.w_2;

public final class SyncWorkE extends w_2 {
    public static final SyncWorkE instance = new SyncWorkE(false);

    public SyncWorkE(boolean disableSystemMonitors) {
        super(disableSystemMonitors);
    }
}
