// Stands in for the Auth0 SDK internals the tree's inlined web logout calls under shrunk names (CustomTabsOptions.getPreferredPackage, CallbackHelper.getCallbackUri, AuthenticationActivity's companion authenticateUsingBrowser); in the SDK's package so it can hand on to the served members.
package com.auth0.android.provider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class WebLoginAccess {

    private WebLoginAccess() {
    }

    /** The browser package the Custom Tabs options pick on this device; null when none is installed. */
    public static String preferredPackage(CustomTabsOptions options, PackageManager packageManager) {
        return options.getPreferredPackage(packageManager);
    }

    /** The redirect URI for the scheme, the app's package and the account domain. */
    public static String callbackUri(String scheme, String packageName, String domain) {
        return CallbackHelper.getCallbackUri(scheme, packageName, domain);
    }

    /** AuthenticationActivity's companion under its shrunk name. */
    public static final class a_2 {

        private a_2() {
        }

        /** Opens the uri in the browser through the served AuthenticationActivity. */
        public static void a(Context context, Uri uri, boolean launchAsTwa, CustomTabsOptions options) {
            AuthenticationActivity.Companion.authenticateUsingBrowser$auth0_release(context, uri, launchAsTwa, options);
        }
    }
}
