// Stand-in for Prebid's AppLovin MAX adapters (org.prebid:prebid-mobile-sdk-max-adapters), which the registry doesn't serve: the native-ad manager of the Prebid adapter; errors go to the MAX listener.
package com.applovin.mediation.adapters.prebid.managers;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;

public class MaxNativeManager {
    private final MaxNativeAdAdapterListener listener;

    public MaxNativeManager(MaxNativeAdAdapterListener listener) {
        this.listener = listener;
    }

    /** Reports an error to the MAX listener. */
    public static void a(MaxNativeManager manager, int code, String message) {
        manager.listener.onNativeAdLoadFailed(new MaxAdapterError(code, message));
    }
}
