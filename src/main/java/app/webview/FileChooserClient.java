package app.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import logging.Logger;

/**
 * Answers a WebView's file-chooser request by opening the system chooser for openable images under
 * request code 1985, keeping the WebView's callback in filePathCallback.
 */
public final class FileChooserClient extends WebChromeClient {

    public final Activity activity;

    public ValueCallback<Uri[]> filePathCallback;

    public FileChooserClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        ValueCallback<Uri[]> valueCallback2 = this.filePathCallback;
        // A request still pending is answered with null before the new callback replaces it.
        if (valueCallback2 != null) {
            valueCallback2.onReceiveValue(null);
        }
        this.filePathCallback = valueCallback;
        CharSequence title = fileChooserParams.getTitle();
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        // With no live activity nothing starts, yet the callback stays stored and true is still
        // returned.
        if (this.activity != null && !this.activity.isFinishing()) {
            try {
                this.activity.startActivityForResult(Intent.createChooser(intent, title), 1985);
            } catch (Throwable th) {
                Logger.logError(th);
                this.filePathCallback = null;
                valueCallback.onReceiveValue(null);
            }
        }
        return true;
    }
}
