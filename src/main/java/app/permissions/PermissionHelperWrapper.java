package app.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Answers whether the app holds a runtime permission, for code that has a context but no activity.
 */
public final class PermissionHelperWrapper {
    public final Context context;

    public PermissionHelperWrapper(Context context) {
        this.context = context;
    }

    /** True when the permission is granted to the app. */
    public boolean check(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
