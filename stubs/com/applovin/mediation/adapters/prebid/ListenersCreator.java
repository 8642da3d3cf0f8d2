// Stand-in for Prebid's AppLovin MAX adapters (org.prebid:prebid-mobile-sdk-max-adapters), which the registry doesn't serve: the listener type told when a banner ad view has loaded; none loads here.
package com.applovin.mediation.adapters.prebid;

public class ListenersCreator {
    public interface OnBannerAdViewLoaded {
    }
}
