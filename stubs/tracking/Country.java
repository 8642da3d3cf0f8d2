// Stand-in for the Open Measurement SDK's ad session (com.iab.omid.library, not served) under the shrunk build's name: the web view its measurement script runs in.
package tracking;

import android.webkit.WebView;

public final class Country {
    public final WebViewHolder webViewHolder;

    public Country(WebView webView) {
        this.webViewHolder = new WebViewHolder(webView);
    }

    /** Holds the session's web view (weakly in the SDK). */
    public static final class WebViewHolder {
        private final java.lang.ref.WeakReference<WebView> webView;

        public WebViewHolder(WebView webView) {
            this.webView = new java.lang.ref.WeakReference<>(webView);
        }

        public WebView getWebView() {
            return webView.get();
        }
    }
}
