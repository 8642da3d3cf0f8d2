/*
 * Creates a throwaway WebView on the app context and clears the WebView cache, including disk
 * files.
 */
package app.resourcedownload;

import android.webkit.WebView;

import app.DraviNoApp;

final public class WebViewCacheClearer implements Runnable {

    @Override
    public final void run() {
        new WebView(DraviNoApp.getExistingInstance().appContext).clearCache(true);
    }
}
