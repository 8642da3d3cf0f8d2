// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the MRAID resize command: its web view, JavaScript interface and the listener told when the resized ad closes.
package org.prebid.mobile.rendering.mraid.methods;

import org.prebid.mobile.rendering.views.webview.WebViewBase;
import org.prebid.mobile.rendering.views.webview.mraid.BaseJSInterface;

public class MraidResize {
    /** The resized web view. */
    public WebViewBase c;
    /** Its MRAID JavaScript interface. */
    public BaseJSInterface d;
    /** Told when the resized ad is closed. */
    public CloseListener e;

    public interface CloseListener {
        void c(WebViewBase webView);
    }
}
