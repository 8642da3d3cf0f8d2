/*
 * Subclass of w_2 that adds only a shared instance built with the constructor flag false.
 */
package app.events;

import androidx.work.w_2;

public final class RetryWorkD extends w_2 {
    public static final RetryWorkD instance = new RetryWorkD(false);

    public RetryWorkD(boolean disableSystemMonitors) {
        super(disableSystemMonitors);
    }
}
