// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: a native ad with its click-through URL; a click opens that URL and tells the listener. No native ad is ever loaded here.
package org.prebid.mobile;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import org.prebid.mobile.rendering.utils.helpers.ExternalViewerUtils;

public class PrebidNativeAd {
    /** The click-through URL. */
    public String clickUrl;

    /** A click on the ad's view. */
    public static void a(PrebidNativeAd ad, PrebidNativeAdEventListener listener, View view) {
        handleClick(ad, listener, view);
    }

    /** A click on one of the ad's registered clickable views. */
    public static void b(PrebidNativeAd ad, PrebidNativeAdEventListener listener, View view) {
        handleClick(ad, listener, view);
    }

    private static void handleClick(PrebidNativeAd ad, PrebidNativeAdEventListener listener, View view) {
        if (view != null && !TextUtils.isEmpty(ad.clickUrl)) {
            ExternalViewerUtils.c(view.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(ad.clickUrl)));
        }
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
