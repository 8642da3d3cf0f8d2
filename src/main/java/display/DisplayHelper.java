package display;

import android.view.WindowManager;

/**
 * The display of the device, as start-up found it.
 */
public final class DisplayHelper {
    public static WindowManager windowManager;
    public static float density = 1f;

    private DisplayHelper() {
    }
}
