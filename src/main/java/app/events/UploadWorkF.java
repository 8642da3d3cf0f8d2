/*
 * Subclass of w_2 that adds only a shared instance built with the constructor flag false.
 */
package app.events;

import androidx.work.w_2;

public final class UploadWorkF extends w_2 {
    public static final UploadWorkF instance = new UploadWorkF(false);

    public UploadWorkF(boolean disableSystemMonitors) {
        super(disableSystemMonitors);
    }
}
