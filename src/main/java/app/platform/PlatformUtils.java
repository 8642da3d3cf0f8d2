/*
 * Small static wrappers around Android platform calls for saved state, package lookup and image
 * reader setup.
 */
package app.platform;

import android.content.pm.PackageManager;
import android.media.ImageReader;
import android.os.Bundle;

import com.braze.ui.contentcards.handlers.IContentCardsViewBindingHandler;

public final class PlatformUtils {
    public static Object getSavedViewBindingHandler(Bundle bundle) {
        return bundle.getParcelable("VIEW_BINDING_HANDLER_SAVED_INSTANCE_STATE_KEY", IContentCardsViewBindingHandler.class);
    }

    /**
     * The returned package info is discarded, so the call only serves to throw
     * NameNotFoundException when the package is absent.
     */
    public static void requireVendingPackage(PackageManager packageManager, PackageManager.PackageInfoFlags packageInfoFlags) throws PackageManager.NameNotFoundException {
        packageManager.getPackageInfo("com.android.vending", packageInfoFlags);
    }

    public static void applyImageUsage(ImageReader.Builder builder) {
        builder.setUsage(256L);
    }
}
