// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: tells the SDK's initialisation listener the outcome, and records that initialisation has ended.
package org.prebid.mobile.rendering.sdk;

import org.prebid.mobile.rendering.listeners.SdkInitializationListener;

public class InitializationNotifier {
    /** Whether initialisation has ended. */
    public static boolean b;
    /** Whether initialisation is running. */
    public static boolean c;
    /** Told the outcome. */
    public SdkInitializationListener a;

    public InitializationNotifier(SdkInitializationListener listener) {
        this.a = listener;
    }
}
