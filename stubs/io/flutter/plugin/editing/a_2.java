// Stands in for a shrunk helper class of the Flutter embedding (io.flutter.plugin.editing, not served): on Android R and later it takes the soft keyboard off a window, as the screens call it when they stop.
package io.flutter.plugin.editing;

import android.os.Build;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public final class a_2 {

    private a_2() {
    }

    /** Hides the soft keyboard of window (Android R and later; earlier versions do nothing). */
    public static void c(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.hide(WindowInsets.Type.ime());
        }
    }
}
