/*
 * Creates an application-context WebView with JavaScript enabled and installs one client both as
 * the "iubenda_sdk" JavaScript interface and as the WebViewClient. That client ends a chain of
 * inner subclasses. The first forwards save, error and preference events to the listener field,
 * the second routes request-based URL overrides through handleUrl, and the third reports
 * request-based load and HTTP errors. Because the classes are inner, they read listener when each
 * event fires, so it can be set after construction.
 */
package consent.webview;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.iubenda.iab.IubendaCMPConfig;

public final class ConsentWebView {
  public final WebView webView;
  /**
   * May stay null, in which case all events are dropped.
   */
  public ConsentListener listener;

  @SuppressWarnings("SetJavaScriptEnabled")
  public ConsentWebView(Context context, IubendaCMPConfig config) {
    webView = new WebView(context.getApplicationContext());
    ErrorHandlingClient client = new ErrorHandlingClient(context, webView, config);
    webView.getSettings().setJavaScriptEnabled(true);
    // The page's script calls emit, smallPopup and largePopup under this name.
    webView.addJavascriptInterface(client, "iubenda_sdk");
    webView.setWebViewClient(client);
  }

  public class ListenerForwardingClient extends ConsentWebClient {
    public ListenerForwardingClient(Context context, WebView webView, IubendaCMPConfig config) {
      super(context, webView, config);
    }

    @Override
    public final void onConsentSaved() {
      if (listener != null) {
        listener.onConsentSaved();
      }
    }

    @Override
    public final void onLoadError(String url) {
      if (listener != null) {
        listener.onError();
      }
    }

    @Override
    public final void onPreferenceExpressed(String parameter) {
      if (listener != null) {
        // The flag recorded at csready is passed as the second argument.
        listener.onPreferenceExpressed(parameter, cplSaveRequested);
      }
    }
  }

  public class UrlOverrideClient extends ListenerForwardingClient {
    public UrlOverrideClient(Context context, WebView webView, IubendaCMPConfig config) {
      super(context, webView, config);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // The request's Uri is turned into a string so the same handleUrl rules apply as in the
      // older overload.
      return handleUrl(String.valueOf(request.getUrl()));
    }
  }

  public final class ErrorHandlingClient extends UrlOverrideClient {
    public ErrorHandlingClient(Context context, WebView webView, IubendaCMPConfig config) {
      super(context, webView, config);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public final void onReceivedError(WebView view,
        WebResourceRequest request,
        WebResourceError error) {
      reportError(request.getUrl().toString());
    }

    @Override
    public final void onReceivedHttpError(WebView view,
        WebResourceRequest request,
        WebResourceResponse errorResponse) {
      // An HTTP error response is reported like a load failure, subject to the same favicon
      // filter.
      reportError(request.getUrl().toString());
    }
  }

  @SuppressWarnings("WeakerAccess")
  public interface ConsentListener {
    void onConsentSaved();

    void onPreferenceExpressed(String preference, boolean isAcceptedAll);

    void onError();
  }
}
