package consent;

import android.view.DisplayCutout;

/**
 * Holds a single static helper that touches a DisplayCutout.
 */
public final class DisplayCutoutHelper {
    /**
     * Reads the bottom safe inset and discards it, so the only effect is the call itself.
     */
    public static void readSafeInsetBottom(DisplayCutout displayCutout) {
        displayCutout.getSafeInsetBottom();
    }
}
