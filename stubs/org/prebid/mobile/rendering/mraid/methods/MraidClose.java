// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the MRAID close command: returns the ad's web view to its default state.
package org.prebid.mobile.rendering.mraid.methods;

import android.content.Context;

import org.prebid.mobile.rendering.views.webview.WebViewBase;
import org.prebid.mobile.rendering.views.webview.mraid.BaseJSInterface;

public class MraidClose {
    private final Context context;
    private final BaseJSInterface jsInterface;
    private final WebViewBase webView;

    public MraidClose(Context context, BaseJSInterface jsInterface, WebViewBase webView) {
        this.context = context;
        this.jsInterface = jsInterface;
        this.webView = webView;
    }

    /** Closes: the ad goes back to its default state. */
    public void a() {
        BaseJSInterface target = jsInterface != null ? jsInterface : webView.getMRAIDInterface();
        if (target != null) {
            target.f("default");
        }
    }
}
