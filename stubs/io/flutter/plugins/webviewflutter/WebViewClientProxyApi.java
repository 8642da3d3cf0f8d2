// Stand-in for the Flutter plugin webview_flutter_android (io.flutter.plugins.webviewflutter), which the registry doesn't serve: the web view client whose events would go on to Dart; none runs here, so they are only noted.
package io.flutter.plugins.webviewflutter;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.flutter.plugin.common.NoDartSide;

public class WebViewClientProxyApi {
    public static class WebViewClientImpl extends WebViewClient {
        /** Passes an HTTP error of a request on to Dart. */
        public static void l(WebViewClientImpl client, WebView view, WebResourceRequest request, WebResourceResponse response) {
            NoDartSide.notDelivered("HTTP error " + response.getStatusCode() + " for " + request.getUrl());
        }

        /** Passes a request the page wants to load on to Dart. */
        public static void s(WebViewClientImpl client, WebView view, WebResourceRequest request) {
            NoDartSide.notDelivered("Loading request for " + request.getUrl());
        }
    }
}
