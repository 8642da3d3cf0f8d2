// Stand-in for Prebid's AppLovin MAX adapters (org.prebid:prebid-mobile-sdk-max-adapters), which the registry doesn't serve: the Prebid adapter for AppLovin MAX; the Prebid SDK isn't here, so its initialisation only notes that.
package com.applovin.mediation.adapters;

import org.prebid.mobile.LogUtil;

public class PrebidMaxMediationAdapter {
    /** Initialises the Prebid SDK for the adapter. */
    public static void a(PrebidMaxMediationAdapter adapter) {
        LogUtil.b("PrebidMaxMediationAdapter", "Prebid SDK not initialised: it isn't part of this build.");
    }
}
