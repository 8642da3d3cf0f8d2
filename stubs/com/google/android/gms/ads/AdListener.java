// Stand-in for the Google Mobile Ads API (com.google.android.gms:play-services-ads-api), which the registry doesn't serve: the banner listener base class; each event does nothing unless a subclass overrides it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdSwipeGestureClicked() {
    }
}
