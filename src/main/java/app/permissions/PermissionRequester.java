package app.permissions;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import app.config.AppConfig;

/**
 * Asks the user for a runtime permission and remembers that it was asked, so that the next time
 * the app explains why it needs it first.
 */
public final class PermissionRequester {

    public static final int REQUEST_CODE = 7001;

    private PermissionRequester() {
    }

    public static void request(Activity activity, String permission) {
        activity.getSharedPreferences(AppConfig.getDatabaseName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean("Permission.Asked." + permission, true)
                .apply();
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }
}
