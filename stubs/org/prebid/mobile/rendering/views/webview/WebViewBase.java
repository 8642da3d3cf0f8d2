// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the web view of an ad with its container and MRAID JavaScript interface.
package org.prebid.mobile.rendering.views.webview;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import org.prebid.mobile.rendering.views.webview.mraid.BaseJSInterface;

public class WebViewBase extends WebView {
    /** The container the web view was made for. */
    public ViewGroup g;
    private BaseJSInterface mraidInterface;

    public WebViewBase(Context context) {
        super(context);
    }

    /** The view the web view is in now, if any. */
    public ViewGroup getParentContainer() {
        ViewParent parent = getParent();
        return parent instanceof ViewGroup ? (ViewGroup) parent : null;
    }

    /** The container the web view goes back to. */
    public Object getPreloadedListener() {
        return g;
    }

    public BaseJSInterface getMRAIDInterface() {
        if (mraidInterface == null) {
            mraidInterface = new BaseJSInterface(this);
        }
        return mraidInterface;
    }
}
