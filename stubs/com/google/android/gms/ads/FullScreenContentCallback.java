// Stand-in for the Google Mobile Ads API (com.google.android.gms:play-services-ads-api), which the registry doesn't serve: the full-screen ad callback base class; each event does nothing unless a subclass overrides it.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
