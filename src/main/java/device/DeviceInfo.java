package device;

import android.app.UiModeManager;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * What kind of device the app runs on: a tablet (smallest width of 600dp or more) or a large
 * screen (the screen layout size large or bigger), and the UI mode service set at start-up.
 */
public final class DeviceInfo {

    /** Set by AppStartup from the application context. */
    public static UiModeManager uiModeManager;

    private DeviceInfo() {
    }

    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
