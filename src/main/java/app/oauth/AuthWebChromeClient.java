/*
 * Handles the auth web page closing its own window. The dialog is always dismissed. Its listener
 * gets onCancel only if authentication has not finished and the page URL is known and does not
 * contain the processauthorization path.
 */
package app.oauth;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class AuthWebChromeClient extends WebChromeClient {
    public final OAuthDialog dialog;

    public AuthWebChromeClient(OAuthDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override // android.webkit.WebChromeClient
    public final void onCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
        this.dialog.dismiss();
        if (this.dialog.getListener() != null && !this.dialog.getAuthFinished() && webView.getUrl() != null && !webView.getUrl().contains("externalauth/processauthorization")) {
            this.dialog.getListener().onCancel();
        }
    }
}
