/*
 * Wraps one JavaScript-enabled WebView in a vertical LinearLayout and reports page start, load
 * progress and page title to an optional Listener. url records how content was loaded.
 * loadExternalResource sets it to the address and loadInternalResource clears it, and page titles
 * are reported only while it is non-empty. Back and forward navigation delegate straight to the
 * WebView. loadPageContent does nothing here, so subclasses can override it.
 */
package com.evsanor.dravino.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import app.files.IoUtils
import app.ui3.NavigationTab
import com.evsanor.dravino.android.core.catalog.Publication
import t80.a_2

@SuppressLint("SetJavaScriptEnabled")
open class WebViewerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var webView: WebView = WebView(context)
    var listener: Listener? = null
    var url: String? = null

    init {
        orientation = VERTICAL
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // loadContent leaves url unchanged, so its pages report a title only if an earlier
                // external load set one.
                if (!TextUtils.isEmpty(this@WebViewerLayout.url)) {
                    val title = view.title
                    if (title != null) {
                        listener?.onTitleReceived(title)
                    }
                    super.onPageFinished(view, url)
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                listener?.onPageStarted()
                super.onPageStarted(view, url, favicon)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                listener?.onProgressChanged(newProgress)
                super.onProgressChanged(view, newProgress)
            }
        }
        addView(webView)
    }

    fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    fun canGoForward(): Boolean {
        return webView.canGoForward()
    }

    fun goBack() {
        webView.goBack()
    }

    fun goForward() {
        webView.goForward()
    }

    @Suppress("UNUSED_PARAMETER")
    @JvmOverloads
    open fun loadPageContent(pageName: NavigationTab, newspaper: Publication? = null, width: Int = 0) {}

    fun loadContent(content: String) {
        // With a null base URL, relative links in the content have nothing to resolve against.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
    }

    fun loadExternalResource(url: String) {
        this.url = url
        webView.loadUrl(url)
    }

    fun loadInternalResource(resourceId: Int) {
        // Cleared before the zero check, so even a skipped load stops title reports.
        url = ""
        if (resourceId == 0) {
            return
        }
        var builder = StringBuilder()
        try {
            builder = IoUtils.readStreamToString(resources.openRawResource(resourceId))
        } catch (e: Exception) {
            // A read failure is passed to a_2.a.d and an empty page is loaded instead.
            a_2.a.d(e)
        }

        // The asset base URL lets the raw HTML refer to files under the app's assets by relative
        // path.
        webView.loadDataWithBaseURL("file:///android_asset/", builder.toString(), "text/html", "utf-8", null)
    }

    override fun onDetachedFromWindow() {
        // Blanks the page on detach so it does not keep showing or running its old content.
        webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null)
        super.onDetachedFromWindow()
    }

    interface Listener {
        fun onTitleReceived(title: String)
        fun onProgressChanged(progress: Int)
        fun onPageStarted()
    }
}
