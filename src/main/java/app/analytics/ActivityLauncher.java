/*
 * Launches an activity or shows a toast, each given an int code and a string.
 */
package app.analytics;

import android.app.Activity;

public interface ActivityLauncher {
    void launchActivity(Activity activity, int code, String value);

    void showToast(int code, String value);
}
