package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.config.AppConfig;
import app.permissions.PermissionRequester;

/**
 * Checks and requests runtime permissions. A request is remembered (PermissionRequester), so that
 * a screen can tell whether the system dialog was already shown once.
 */
public final class PermissionHelper {
    public final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    /** True when the permission is granted to the app. */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the app asked for the permission before, from this or another screen. */
    public boolean wasRequested(Activity activity, String permission) {
        return activity.getSharedPreferences(AppConfig.getDatabaseName(), Context.MODE_PRIVATE)
                .getBoolean("Permission.Asked." + permission, false);
    }

    /** Shows the system permission dialog and remembers that it was asked. */
    public void request(Activity activity, String permission) {
        PermissionRequester.request(activity, permission);
    }

    /** Static form of {@link #request} for callers without a helper instance. */
    public static void requestPermission(Activity activity, String permission) {
        PermissionRequester.request(activity, permission);
    }
}
