package util;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public final class Config {
    /** The Android API level of the device. */
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private Config() {
    }
}
