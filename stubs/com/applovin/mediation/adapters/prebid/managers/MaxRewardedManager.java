// Stand-in for Prebid's AppLovin MAX adapters (org.prebid:prebid-mobile-sdk-max-adapters), which the registry doesn't serve: the rewarded-ad manager of the Prebid adapter; no ad is ever loaded here, so showing one tells the MAX listener it isn't ready, and no reward is given.
package com.applovin.mediation.adapters.prebid.managers;

import android.app.Activity;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;

public class MaxRewardedManager {
    private final MaxRewardedAdapterListener listener;

    public MaxRewardedManager(MaxRewardedAdapterListener listener) {
        this.listener = listener;
    }

    /** Shows the rewarded ad for the ad unit: none is loaded, so the MAX listener hears "not ready". */
    public static void a(MaxRewardedManager manager, Activity activity, String adUnitId) {
        manager.listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
    }

    /** Reports an error to the MAX listener. */
    public static void b(MaxRewardedManager manager, int code, String message) {
        manager.listener.onRewardedAdLoadFailed(new MaxAdapterError(code, message));
    }
}
