// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the container of an ad's web view, with the creative it reports to.
package org.prebid.mobile.rendering.views.webview;

import android.content.Context;
import android.widget.FrameLayout;

import org.prebid.mobile.rendering.listeners.WebViewDelegate;

public class PrebidWebViewBase extends FrameLayout {
    /** The creative the web view reports to. */
    public WebViewDelegate f;
    /** The web view. */
    public WebViewBase n;

    public PrebidWebViewBase(Context context) {
        super(context);
    }
}
