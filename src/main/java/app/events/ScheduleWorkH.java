/*
 * Subclass of w_2 that adds only a shared instance built with the constructor flag false.
 */
package app.events;

import androidx.work.w_2;

public final class ScheduleWorkH extends w_2 {
    public static final ScheduleWorkH instance = new ScheduleWorkH(false);

    public ScheduleWorkH(boolean disableSystemMonitors) {
        super(disableSystemMonitors);
    }
}
