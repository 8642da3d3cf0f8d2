/*
 * Dialog that runs a web sign-in page in a WebView and reports the outcome to its Listener.
 * Construction appends a returnUrl carrying the app:auth_finish marker unless the URL already has
 * it. onCreate then keeps the window hidden behind a progress dialog until a page finishes
 * loading. AuthWebViewClient checks intercepted navigations for the close and finish markers,
 * turns the finish URL's query into either an error message or a Bundle of extras, and then
 * dismisses. DialogHolder is exposed to page scripts and posts its actions through handler.
 */
package app.oauth

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

import helpers.EventRegistry

import app.push.handlers.TokenRunnable

import app.feed.FeedViewHolderFactory
import app.DraviNoApp
import app.core.NetworkUtils
import app.url.UrlQueryParser
import app.util.DateFormats
import app.text.StringSplitUtils
import logging.Logger

import ch.laregione.app.R

import com.applovin.impl.t8_2
import com.applovin.impl.u8_2
import com.applovin.impl.OAuthAppUrlTask

import com.braze.ui.inappmessage.views.c_2

import com.evsanor.dravino.android.deeplinking.DeepLinkHandler

import java.net.URLEncoder
import java.util.Locale

class OAuthDialog(
    context: Context,
    requestUrl: String,
    val listener: Listener
) : Dialog(context, R.style.Theme_Dravino_Light_Dialog_NoActionBar) {

    companion object {
        const val NO_ERROR = 0
    }

    lateinit var webView: WebView
    var loadingDialog: ProgressDialog? = null
    var authFinished = false
    /**
     * When both fields are set, onTriggerUrl runs for each intercepted navigation whose URL
     * contains triggerUrl, before the close and finish markers are checked.
     */
    var triggerUrl: String? = null
    var onTriggerUrl: Runnable? = null
    var deepLinkHandler: DeepLinkHandler? = null
    /**
     * Bound to the looper of the thread that builds the dialog. Bridge calls arrive on a WebView
     * background thread and post their work here.
     */
    val handler = Handler()
    var url: String
    /**
     * Cleared by dismiss so that the about:blank load it starts cannot show the progress dialog
     * again from onPageStarted.
     */
    var showLoading = true
    val navigationHelper = NavigationHelper()
    val webClient = AuthWebViewClient()

    interface Listener {
        fun onSuccess(extras: Bundle?)
        fun onError(error: String?)
        fun onCancel()
        fun onComplete()
    }

    init {
        url = if (requestUrl.contains("app:auth_finish")) {
            requestUrl
        } else {
            val sb = StringBuilder(requestUrl)
            sb.append(if (requestUrl.contains("?")) "&" else "?")
            sb.append("returnUrl=").append(URLEncoder.encode("app:auth_finish"))
            sb.toString()
        }

        val application: DraviNoApp = DraviNoApp.existingInstance
        EventRegistry.sharedRegistry.register(this)
    }

    /**
     * webView must already be set by onCreate, or the lateinit access throws. All cookies are
     * removed so a later sign-in starts without this web session. A failure there is logged, and
     * the dialog still closes.
     */
    override fun dismiss() {
        showLoading = false
        webView.stopLoading()
        webView.loadUrl("about:blank")
        try {
            val cm = CookieManager.getInstance()
            cm.removeAllCookie()
        } catch (ignore: java.lang.Exception) {
            Logger.logError(ignore)
        }
        super.dismiss()
    }

    /**
     * Back walks the WebView history first and closes the dialog only when there is no history or
     * the WebView call throws.
     */
    override fun onBackPressed() {
        try {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                super.onBackPressed()
            }
        } catch (ignore: java.lang.Exception) {
            Logger.logError(ignore)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val application = DraviNoApp.existingInstance
        val appDialogs = application.appDialogs
        val cancelListener = AuthCancelListener(this)

        // The progress dialog appears before any content, and its cancel goes to
        // AuthCancelListener with this dialog.
        loadingDialog = appDialogs.showProgressDialog(context, context.getString(R.string.dlg_processing), false, cancelListener)

        //hide the dialog from the screen until it is ready to be shown
        if (window != null) {
            window!!.decorView.visibility = View.GONE
        }

        //hide background
        window?.setBackgroundDrawableResource(R.color.transparent)

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.pr_oauth_dialog, null)

        view.findViewById<View>(R.id.dialog_close).setOnClickListener(c_2(this, 5))

        webView = view.findViewById(R.id.web_view)
        webView.setVerticalScrollBarEnabled(false)
        webView.setHorizontalScrollBarEnabled(false)

        webView.setWebViewClient(webClient)
        webView.setWebChromeClient(AuthWebChromeClient(this))

        // Scripts must run for the page to reach the bridge that is added below under the name
        // nativeAppBridge.
        webView.getSettings().setJavaScriptEnabled(true)
        webView.getSettings().setDomStorageEnabled(true)

        webView.addJavascriptInterface(DialogHolder(), "nativeAppBridge")

        // Loading starts before the view is attached, and the window stays GONE until
        // onPageFinished shows it.
        webView.loadUrl(url)
        addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Relies on onCreate having set loadingDialog; otherwise the non-null assertion throws.
     */
    override fun onStop() {
        loadingDialog!!.dismiss()
        super.onStop()
    }

    private fun isTrustedPage(): Boolean {
        val current = webView.url ?: return false
        return Uri.parse(current).host == Uri.parse(url).host
    }

    inner class AuthWebViewClient : WebViewClient() {
        /**
         * Each finished page hides the progress dialog that onPageStarted showed and reveals the
         * window, unless dismiss has already cleared showLoading.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            val logger = Logger.delegate
            logger.tag("PDAuthorization")
            logger.debug("onPageFinished: $url")

            if (loadingDialog!!.isShowing && showLoading) {
                loadingDialog!!.dismiss()
                //show dialog after it has been properly shown
                if (window != null) {
                    window!!.decorView.visibility = View.VISIBLE
                }

                // Stretch the window to fill the screen
                if (!FeedViewHolderFactory.isSdkAtLeastThree) {
                    // Copies the current attributes so that only width and height change.
                    val params = WindowManager.LayoutParams()
                    val window = window
                    if (window != null) {
                        params.copyFrom(window.attributes)
                        params.width = WindowManager.LayoutParams.MATCH_PARENT
                        params.height = WindowManager.LayoutParams.MATCH_PARENT
                        window.attributes = params
                    }
                }

            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            val logger = Logger.delegate
            logger.tag("PDAuthorization")
            logger.debug("onPageStarted: $url")

            super.onPageStarted(view, url, favicon)
            if (showLoading) {
                loadingDialog!!.show()
            }
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String) {
            val logger = Logger.delegate
            logger.tag("PDAuthorization")
            logger.debug("onReceivedError: $failingUrl")
            super.onReceivedError(view, errorCode, description, failingUrl)

            // If the device is offline, or the description contains INTERNET_DISCONNECTED in any
            // letter case, the message becomes the connection error text. Otherwise the
            // description, possibly null, goes to onError, and then the dialog closes.
            var message = description
            if (!NetworkUtils.isOnline() || !TextUtils.isEmpty(message) && message!!.lowercase(Locale.getDefault())
                    .contains("INTERNET_DISCONNECTED".lowercase(Locale.getDefault()))
            ) {
                message = DraviNoApp.existingInstance.appContext.getString(R.string.error_connection)
            }

            listener.onError(message)
            dismiss()
        }

        /**
         * Returning true stops the WebView from loading the close and finish marker URLs. Every
         * other URL returns false and loads normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val logger = Logger.delegate
            logger.tag("PDAuthorization")
            logger.debug("shouldOverrideUrlLoading: $url")

            if (StringSplitUtils.contains(url, "sts.campus.example", false) && FeedViewHolderFactory.isSdkAtLeastThree) {
                val layoutParams = view.getLayoutParams()
                val context = view.getContext()
                val densityDpi = context.getResources().getDisplayMetrics().densityDpi
                // Uses integer division: densityDpi 320 gives 500 / 2 = 250 px, and 240 gives 500
                // / 1 = 500.
                layoutParams.height = 500 / (densityDpi / 160)
                view.requestLayout()
            }

            if (triggerUrl != null && onTriggerUrl != null && url.contains(triggerUrl!!)) {
                onTriggerUrl!!.run()
            }

            // This check comes before the finish marker, so a URL containing both counts as a
            // close and reports success with no extras.
            if (url.contains("app:close-webview")) {
                authFinished = true
                listener.onSuccess(null)
                dismiss()
                return true
            }

            if (url.contains("app:auth_finish")) {

                val errorCode: Int = NO_ERROR

                val urlValues = UrlQueryParser.parseQuery(url) as HashMap<String, String>

                // Any error_code parameter makes the result an error. The parsed value picks a
                // message, and values not listed fall back to the unexpected-error text.
                if (urlValues.containsKey("error_code")) {
                    when (DateFormats.parseErrorCode(500, urlValues["error_code"]!!)) {
                        1 -> listener.onError(DraviNoApp.existingInstance.appContext.getString(R.string.error_access_token_expired))
                        2 -> listener.onError(DraviNoApp.existingInstance.appContext.getString(R.string.error_account_is_used_for_singin))
                        4 -> listener.onError(DraviNoApp.existingInstance.appContext.getString(R.string.error_user_name_in_use))
                        5 -> listener.onError(DraviNoApp.existingInstance.appContext.getString(R.string.error_access_token_from_diff_account))
                        6 -> listener.onError(DraviNoApp.existingInstance.appContext.getString(R.string.error_linked_to_another_account))
                        500 -> {
                            listener.onError(DraviNoApp.existingInstance.appContext.getString(R.string.error_externalauth_500))
                        }
                        else -> listener.onError(DraviNoApp.existingInstance.appContext.getString(R.string.error_unexpected_error))
                    }
                } else {
                    // Without error_code, every query parameter is copied as a string into the
                    // Bundle passed to onSuccess.
                    val extras = Bundle()
                    for (entry in urlValues.entries) {
                        extras.putString(entry.key, entry.value)
                    }
                    listener.onSuccess(extras)
                }

                // Both outcomes end with dismiss, which also clears cookies.
                authFinished = true
                dismiss()
                return true
            }

            return false
        }
    }

    /**
     * Exposed to page scripts. Its JavascriptInterface methods run off the main thread, so the
     * ones that act on the dialog post their work to handler.
     */
    inner class DialogHolder {

        /**
         * Kept in memory only, for the page to read back through getAuthState while this bridge
         * object exists.
         */
        @JvmField
        var authState: String? = null

        @JavascriptInterface
        fun openAppView(url: String?) {
            openAppView(url, null)
        }

        @JavascriptInterface
        fun openAppView(appUrl: String?, cids: String?) {
            // The host check runs when the posted task runs, not at the moment the script calls.
            handler.post { if (isTrustedPage()) OAuthAppUrlTask(this@OAuthDialog, cids, appUrl, 5).run() }
        }

        @JavascriptInterface
        fun closeWindow() {
            closeWindow(null)
        }

        @JavascriptInterface
        fun closeWindow(cids: String?) {
            // Empty or null cids post one task; otherwise TokenRunnable is posted with this bridge
            // object and the cids.
            if (TextUtils.isEmpty(cids)) {
                handler.post(u8_2(this@OAuthDialog, 8))
            } else {
                handler.post(TokenRunnable(4, this, cids!!))
            }
        }

        @JavascriptInterface
        fun bridgeVer(): Int? {
            return 2
        }

        @JavascriptInterface
        fun codeVer(): String? {
            return DraviNoApp.existingInstance.deviceInfo.codeVersion
        }

        @JavascriptInterface
        fun openUrlInExternalBrowser(url: String?) {
            // Uses the same host check as openAppView, again evaluated inside the posted task.
            handler.post { if (isTrustedPage()) t8_2(4, this@OAuthDialog, url).run() }
        }

        @JavascriptInterface
        fun getAuthState(): String? {
            return authState
        }

        @JavascriptInterface
        fun setAuthState(authState: String?) {
            this.authState = authState
        }
    }
}
