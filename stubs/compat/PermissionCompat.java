// Stands in for androidx ContextCompat.checkSelfPermission under the name the tree calls it by; hands on to the served ContextCompat.
package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionCompat {

    private PermissionCompat() {
    }

    /** PackageManager.PERMISSION_GRANTED (0) when the permission is granted. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
