/*
 * Bridges a consent web page and native code. The page calls emit, smallPopup and largePopup
 * through the JavaScript interface, and each call is posted to uiHandler so that the hook methods
 * run on the handler's thread. On "jsready" the client pushes the stored configuration and the
 * saved preferences into the page. On "csready" it marks the page ready and records whether a save
 * callback was requested, which later gates onConsentSaved. Every snippet it evaluates is prefixed
 * with the bundled raw script, and CSS is injected after each page load.
 */
package consent.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ch.laregione.app.R;

import com.iubenda.iab.IubendaCMPConfig;

import consent2.ConsentStore;

import java.io.File;
import java.io.FileInputStream;

import app.files.IoUtils;

public abstract class ConsentWebClient extends WebViewClient {
  private static final String TAG = "IubendaIAB";

  /**
   * Built with the no-argument Handler constructor, so it binds to the looper of the constructing
   * thread, and the client must be created on a thread that has one.
   */
  public final Handler uiHandler;
  public final WebView webView;
  public final IubendaCMPConfig config;
  /**
   * Text of the bundled raw script, or empty if reading it failed; evaluateScript prepends it to
   * every snippet.
   */
  public final String script;
  /**
   * Null when the config names no CSS source, in which case onPageFinished injects nothing.
   */
  public final String cssContent;
  public final String csConfig;
  /**
   * Inserted verbatim as the argument of window.setPreference. When nothing is stored, the empty
   * default produces "window.setPreference();".
   */
  public final String savedPreferences;
  public boolean csReady;
  /**
   * Set only in csReady when the page asks for the save callback; it gates onCplSaved and is
   * forwarded to listeners.
   */
  public boolean cplSaveRequested;

  public ConsentWebClient(Context context, WebView webView, IubendaCMPConfig config) {
    uiHandler = new Handler();
    cplSaveRequested = false;
    this.webView = webView;
    this.config = config;
    this.script = script(context);
    this.cssContent = cssContent(config);
    this.csConfig = ConsentStore.loadConfigJson(config);
    // Newlines are replaced with spaces so the stored JSON can be spliced into a single-line
    // script call.
    this.savedPreferences = PreferenceManager.getDefaultSharedPreferences(context
        .getApplicationContext())
        .getString("IubendaCMP_Preferences", "")
        .replaceAll("[\r\n]", " ");
  }

  @JavascriptInterface
  public void emit(String event) {
    emit(event, null);
  }

  @JavascriptInterface
  public void emit(String event, String parameter) {
    Log.d(TAG, "emit: event=" + event + ", param=" + parameter);
    // Bridge calls arrive on a WebView background thread, so the event is posted to uiHandler
    // before any hook runs.
    uiHandler.post(() -> onEvent(event, parameter));
  }

  private void onEvent(String event, String parameter) {
    Log.d(TAG, "received event from JS: " + event);
    // Event names not listed here are silently ignored.
    switch (event) {
      case "jsready":
        onJsReady();
        break;
      case "csready":
        csReady(parameter);
        break;
      case "onPreferenceExpressed":
        Log.d(TAG, "Preference expressed:\n" + parameter);
        onPreferenceExpressed(parameter);
        break;
      case "onCplSaved":
        onCplSaved();
        break;
    }
  }

  private void onCplSaved() {
    // A save event is dropped unless the page asked for the callback during csready.
    if (cplSaveRequested) {
      Log.d(TAG, "Cpl Saved");
      onConsentSaved();
    }
  }

  private void csReady(String parameter) {
    csReady = true;
    if (ConsentStore.isPendingTask("SETSTOREPREFERENCES")) {
      Log.d(TAG, "setting Store Preferences: null");
      // A pending store-preferences task is answered by resetting the page's store preferences to
      // null.
      evaluateScript("window.setStorePreferences(null);");
    }
    // For example, a csready payload whose text contains "callback.onCplSaved" turns on the save
    // callback.
    if (parameter != null && parameter.contains("callback.onCplSaved")) {
      cplSaveRequested = true;
    }
  }

  public abstract void onConsentSaved();

  public final void evaluateScript(String script) {
    // The result callback is null, so whatever the snippet returns is discarded.
    webView.evaluateJavascript(this.script + " " + script, null);
  }

  public final void reportError(String url) {
    // A failed favicon request is ignored, so a missing icon never reaches onLoadError.
    if (!url.contains("favicon.ico")) {
      onLoadError(url);
    }
  }

  public final boolean handleUrl(String url) {
    if (url == null) {
      return false;
    }
    Uri uri;
    try {
      uri = Uri.parse(url);
    } catch (Exception e) {
      return false;
    }
    if ("consent".equals(uri.getScheme())) {
      if ("link".equalsIgnoreCase(uri.getHost())) {
        onLinkClicked(uri.getQueryParameter("url"));
      }
    } else if (uri.getHost() == null || !uri.getHost().contains("iubenda.com")) {
      onExternalLink(uri);
    } else {
      return false;
    }
    return true;
  }

  public abstract void onPreferenceExpressed(String parameter);

  /**
   * The link, external-link, load-error and popup hooks default to doing nothing; subclasses
   * override the ones they need.
   */
  @SuppressWarnings("WeakerAccess")
  public void onLinkClicked(String url) {
  }

  @SuppressWarnings("WeakerAccess")
  public void onExternalLink(Uri uri) {
  }

  @SuppressWarnings("WeakerAccess")
  public void onLoadError(String url) {
  }

  @SuppressWarnings("WeakerAccess")
  public void onSmallPopup() {
  }

  @SuppressWarnings("WeakerAccess")
  public void onLargePopup() {
  }

  /**
   * Posted like emit, so onSmallPopup and onLargePopup run on the handler's thread.
   */
  @JavascriptInterface
  public void smallPopup() {
    uiHandler.post(this::onSmallPopup);
  }

  @JavascriptInterface
  public void largePopup() {
    uiHandler.post(this::onLargePopup);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    Log.d(TAG, "Page started: " + url);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    Log.d(TAG, "Page finished: " + url);
    String css = cssContent;
    if (css != null) {
      // Single quotes are escaped so the CSS fits in a single-quoted JS string. For example,
      // content:'x' becomes content:\'x\'.
      evaluateScript("sdk_injectStyle('" + css.replace("'", "\\'")
          + "');");
    }
  }

  /**
   * Older string-based error callback; request-based errors are handled by a subclass.
   */
  @Override
  public final void onReceivedError(WebView view,
      int errorCode,
      String description,
      String failingUrl) {
    Log.d(TAG, "Received Error for url " + failingUrl + ": " + description);
    reportError(failingUrl);
  }

  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    Log.d(TAG, "SSL Error for url " + error.getUrl() + ": " + error.toString());
    reportError(error.getUrl());
  }

  /**
   * Older string-based overload; the request-based one is overridden in a subclass.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    return handleUrl(url);
  }

  private void onJsReady() {
    Log.d(TAG, "JS ready");
    String config = csConfig;
    Log.d(TAG, "setting CS Configuration: " + config);
    String csConfiguration = "window.setCSConfiguration(" + config + ");";
    StringBuilder scriptString = new StringBuilder();
    // When this check passes and neither an ACCEPT nor a REJECT task is pending, the saved
    // preferences are replayed. Otherwise setPreference is called with no argument.
    if (!com.iubenda.iab.a_2.g() && !ConsentStore.isPendingTask("ACCEPT") && !ConsentStore.isPendingTask("REJECT")) {
      scriptString.append(csConfiguration + "window.setPreference(")
              .append(savedPreferences)
              .append(");");
    } else {
      scriptString.append(csConfiguration + "window.setPreference();");
    }
    evaluateScript(scriptString.toString());
  }

  private String script(Context context) {
    String res = "";
    try {
      // Read once in the constructor; a read failure leaves the script empty rather than failing
      // construction.
      res = IoUtils.readStreamToString(context.getResources().openRawResource(R.raw.iubenda_javascript)).toString();
    } catch (Exception iee) {
      // Falls back to an empty script when the resource cannot be read
    }
    return res;
  }

  private String cssContent(IubendaCMPConfig config) {
    Context context = ConsentStore.appContext;
    // Precedence is non-empty inline CSS, then a file, then a non-zero raw resource id. A file or
    // resource that cannot be read yields an empty style rather than null.
    if (config.getCssContent() != null && !config.getCssContent().isEmpty()) {
      return config.getCssContent().replaceAll("[\r\n]", " ");
    } else if (config.getCssFile() != null) {
      File file = config.getCssFile();
      try {
        String content = IoUtils.readStreamToString(new FileInputStream(file)).toString();
        return content.replaceAll("[\r\n]", " ");
      } catch (Exception e) {
        return "";
      }
    } else if (config.getCssResource() != 0) {
      int resource = config.getCssResource();
      String content = "";
      try {
        // Uses ConsentStore.appContext, not the constructor's context, to open the resource.
        content = IoUtils.readStreamToString(context.getResources().openRawResource(resource)).toString();
      } catch (Exception e) {
        // Falls back to an empty style when the resource cannot be read
      }
      return content.replaceAll("[\r\n]", " ");
    }
    return null;
  }
}
