/*
 * Shows a remote URL, inline HTML or a bundled resource chosen from its arguments, with a progress
 * bar and a toolbar. When HANDLE_AUTH is set, it also catches app deep links and starts a sign-in
 * with a provider. onCreateView reads the arguments, ties the layout's listener to the progress
 * bar and loads the page. It then installs one of two WebViewClients depending on that flag.
 * Subclasses can swap the layout, claim URLs first through handleAdditionalParams and react to
 * page starts through updateNavigationButtonsState.
 */
package app.webviewer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import app.DraviNoApp
import app.layout.MultiHandler
import ch.laregione.app.R
import com.evsanor.dravino.android.view.WebViewerLayout
import app.oauth.ServiceProvider
import io.reactivex.disposables.CompositeDisposable
import logging.Logger

open class WebViewerFragment(arguments: Bundle? = null) : BaseController(arguments) {

    /**
     * The layout is expected to hold the progress and webview ids, and optionally
     * web_viewer_toolbar.
     */
    open val layoutResId: Int
        get() = R.layout.pr_web_viewer

    /**
     * Returning true consumes a navigation; in auth mode this runs before the deep-link check, and
     * otherwise it is the only check.
     */
    open fun handleAdditionalParams(uri: Uri): Boolean {
        return false
    }

    /**
     * Stays null until onCreateView, or if the layout has no webview id.
     */
    var webViewerLayout: WebViewerLayout? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // handleAuth is only set in onCreateView, so results are forwarded only for viewers
        // created in auth mode.
        if (handleAuth) {
            DraviNoApp.getExistingInstance().licenseRepository.dispatchActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        activity?.menuInflater?.inflate(R.menu.pr_web_viewer, menu)
        // The open-externally item is shown only when a URL argument exists; pages from content or
        // a resource hide it.
        menu.findItem(R.id.menu_open_external).isVisible = !TextUtils.isEmpty(args.getString(EXTRA_URL))

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        val view = inflater.inflate(layoutResId, container, false)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        // Main's theme has no action bar: the page's own toolbar is the bar its title, up button and menu go to.
        view.findViewById<Toolbar>(R.id.web_viewer_toolbar)?.let {
            activityAsBase?.setSupportActionBar(it)
            setHasOptionsMenu(true)
        }

        webViewerLayout = view.findViewById(R.id.webview)
        webViewerLayout?.listener = (object : WebViewerLayout.Listener {
            override fun onPageStarted() {
                progressBar.visibility = View.VISIBLE
                progressBar.isIndeterminate = true
            }

            // The first progress update turns the indeterminate bar into a determinate one;
            // reaching 100 hides it.
            override fun onProgressChanged(newProgress: Int) {
                if (progressBar.isIndeterminate) {
                    progressBar.isIndeterminate = false
                }
                progressBar.progress = newProgress
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                }

            }

            override fun onTitleReceived(title: String) {
                activityAsBase?.title = title
                // A received title also hides the bar, even when progress is below 100.
                progressBar.visibility = View.GONE
            }
        })

        val url = args.getString(EXTRA_URL)
        Logger.debug("DEBUGDEBUG")
        Logger.info("Opening URL: " + url)
        val content = args.getString(EXTRA_WEB_CONTENT)
        // Must be read before the WebViewClient is chosen below.
        handleAuth = args.getBoolean(EXTRA_HANDLE_AUTH, false)

        val titleId = args.getInt(EXTRA_TITLE_ID, 0)
        if (titleId != 0) {
            activityAsBase?.let {
                val appName = it.getString(R.string.app_name)
                // getString(titleId, appName) formats the app name into the title string; a
                // titleId of 0 leaves the title unchanged.
                val title = it.getString(titleId, appName)
                it.title = title
            }
        }

        // Precedence: a non-empty URL wins, then non-empty content, else the resource id, which is
        // 0 when absent.
        if (!url.isNullOrEmpty()) {
            webViewerLayout?.loadExternalResource(url)
        } else if (!content.isNullOrEmpty()) {
            webViewerLayout?.loadContent(content)
        } else {
            webViewerLayout?.loadInternalResource(args.getInt(EXTRA_RESOURCE_ID, 0))
        }

        activityAsBase?.supportActionBar?.run {
            // The up button comes back as android.R.id.home, and onOptionsItemSelected finishes on
            // it.
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        if (handleAuth) {
            webViewerLayout?.webView?.run {
                webViewClient = object : WebViewClient() {
                    // Returning true stops the WebView from loading the URL itself.
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        val uri = Uri.parse(url)

                        if (handleAdditionalParams(uri)) {
                            return true
                        }

                        val host = uri.host
                        val scheme = uri.scheme

                        // Both the scheme and the host must equal the app's string resources; any
                        // other link loads normally.
                        if (DraviNoApp.getExistingInstance().appContext.getString(R.string.deeplink_host) == host && DraviNoApp.getExistingInstance().appContext.getString(R.string.scheme) == scheme) {

                            val provider = uri.getQueryParameter("provider")
                            // A matching link without a provider parameter is not consumed and
                            // falls through to return false.
                            if (!TextUtils.isEmpty(provider)) {
                                val providers = DraviNoApp.getExistingInstance().licenseRepository.externalSystems("manageAccount")
                                // Looked up among the "manageAccount" systems; a missing entry or
                                // one that is not a ServiceProvider starts nothing.
                                val provider1 = providers.get(provider) as ServiceProvider?

                                if (provider1 != null) {

                                    val service = MultiHandler.currentService()

                                    if (service != null) {
                                        // The flag passed is true for a non-device account; the
                                        // returned disposable, if any, is kept in subscription.
                                        val r = provider1.signIn(requireActivity(), service, !service.isDeviceAccount, null, WebViewerAuthCallback(service, this@WebViewerFragment, provider1.id))

                                        if (r != null) {
                                            subscription.add(r)
                                        }
                                    }
                                }

                                // Any matching link with a provider is consumed, even when no
                                // sign-in starts for lack of a provider or current service.
                                return true
                            }
                        }
                        return false
                    }
                }
            }
        } else {
            webViewerLayout?.webView?.run {
                webViewClient = object : WebViewClient() {

                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        val uri = Uri.parse(url)
                        // Outside auth mode, only the subclass hook can stop a load.
                        return handleAdditionalParams(uri)
                    }

                    // Runs the subclass navigation hook each time a page starts; it is not called
                    // in auth mode.
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        updateNavigationButtonsState()
                    }
                }

            }
        }

        return view
    }

    open fun updateNavigationButtonsState() {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        if (item.itemId == R.id.menu_open_external) {
            // Uses the layout's current URL, so a page reached by following links opens externally
            // instead of the original argument; an empty URL falls through to super.
            if ((!TextUtils.isEmpty(webViewerLayout?.url))) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(webViewerLayout?.url)
                    }
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // With no app able to view the URL, the error is logged and the item still
                    // counts as handled.
                    Logger.error(e)
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        subscriptions.clear()

        super.onDestroyView()
    }

    private val subscriptions = CompositeDisposable()
    /**
     * False until onCreateView reads EXTRA_HANDLE_AUTH.
     */
    private var handleAuth = false

    companion object {
        /**
         * Argument keys read by onCreateView and onCreateOptionsMenu.
         */
        const val EXTRA_URL = "WEB_URL"
        const val EXTRA_WEB_CONTENT = "WEB_CONTENT"
        const val EXTRA_RESOURCE_ID = "WEB_RESOURCE_ID"
        const val EXTRA_TITLE_ID = "WEB_TITLE_ID"
        const val EXTRA_HANDLE_AUTH = "HANDLE_AUTH"
    }
}
