// Stand-in for Prebid's AppLovin MAX adapters (org.prebid:prebid-mobile-sdk-max-adapters), which the registry doesn't serve: the banner manager of the Prebid adapter; no Prebid bid is had here, so a load tells the MAX listener there is no fill.
package com.applovin.mediation.adapters.prebid.managers;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;

public class MaxBannerManager {
    private final MaxAdViewAdapterListener listener;

    public MaxBannerManager(MaxAdViewAdapterListener listener) {
        this.listener = listener;
    }

    /** Reports an error to the MAX listener. */
    public static void b(MaxBannerManager manager, int code, String message) {
        manager.listener.onAdViewAdLoadFailed(new MaxAdapterError(code, message));
    }

    /** Loads the banner: nothing can be loaded, so the MAX listener hears "no fill". */
    public static void c(MaxBannerManager manager) {
        manager.listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
    }
}
