// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the MRAID bridge of an ad's web view: sends MRAID events to the page's script.
package org.prebid.mobile.rendering.views.webview.mraid;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class BaseJSInterface {
    /** Runs script in the page. */
    public final JsExecutor d;

    public BaseJSInterface(WebView webView) {
        this.d = new JsExecutor(webView);
    }

    /** Tells the page that MRAID is ready. */
    public void d() {
        d.c("mraid.onReady();");
    }

    /** Tells the page that an MRAID action failed. */
    public void e(String message, String action) {
        d.c("mraid.onError('" + escape(message) + "', '" + escape(action) + "');");
    }

    /** Tells the page the ad's new state ("default", "expanded" ...). */
    public void f(String state) {
        d.c("mraid.onStateChange('" + escape(state) + "');");
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("\\", "\\\\").replace("'", "\\'");
    }

    public static final class JsExecutor {
        private final WebView webView;
        private final Handler handler = new Handler(Looper.getMainLooper());
        /** The values last sent to the page. */
        public final SentValues d = new SentValues();

        JsExecutor(WebView webView) {
            this.webView = webView;
        }

        /** Runs the script in the page, on the main thread. */
        public void c(String script) {
            handler.post(() -> webView.evaluateJavascript(script, null));
        }
    }

    public static final class SentValues {
        /** The exposure last sent. */
        public String d;
    }
}
