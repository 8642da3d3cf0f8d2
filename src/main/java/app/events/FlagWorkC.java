/*
 * Subclass of w_2 that adds only a shared instance built with the constructor flag false.
 */
package app.events;

import androidx.work.w_2;

public final class FlagWorkC extends w_2 {
    public static final FlagWorkC instance = new FlagWorkC(false);

    public FlagWorkC(boolean disableSystemMonitors) {
        super(disableSystemMonitors);
    }
}
