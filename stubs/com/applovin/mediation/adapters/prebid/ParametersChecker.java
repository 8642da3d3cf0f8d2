// Stand-in for Prebid's AppLovin MAX adapters (org.prebid:prebid-mobile-sdk-max-adapters), which the registry doesn't serve: the listener told when an ad's parameters are wrong.
package com.applovin.mediation.adapters.prebid;

public class ParametersChecker {
    public interface OnError {
        void onError(int code, String message);
    }
}
