/*
 * Shows server-provided HTML for a navigation tab in a web view, with an optional banner ad above
 * it and a per-tab file cache to fall back on. loadPageContent builds the tab's URL, throttles
 * reloads and starts loadWebContentData. That method fetches JSON on the IO scheduler, parses it
 * into WebContent, writes it to the cache file and hands it to showWebContent on the main thread.
 * On network errors readFromCache serves the stored copy while it is fresh. Links tapped in the
 * page go through handleUriParams, which runs kym/cmd commands via processCommand, opens another
 * screen through the router, or opens other apps. All subscriptions share compositeDisposable,
 * which is cleared when the view leaves the window.
 */
package com.evsanor.dravino.android.oem.fragment.kym

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import app.ads.placeholder.ViewFactory
import ads.AdPosition
import ads.AdUnit
import ads.AdsRepository
import ads.Placement
import androidx.work.SubscribeHelper
import app.DraviNoApp
import app.bootstrap.AppInitializer
import app.util.dpToPx
import app.feed.FeedViewHolderFactory.Companion.getStatusBarHeight
import io.reactivex.disposables.CompositeDisposable as DisposableGroup
import app.files.IoUtils
import logging.Logger
import ui.UiSchedulers
import app.ui3.NavigationTab
import e10.p_2 as CallableSource
import app.navigation.Router
import app.navigation.RouterHost
import schedulers.BackgroundSchedulers
import app.core.StorageUtils

import com.google.android.material.appbar.AppBarLayout
import com.google.gson.GsonBuilder
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.oem.fragment.kym.KymWebViewerFragment.ViewMode
import com.evsanor.dravino.android.view.WebViewerLayout

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.Callable

import javax.inject.Inject

/**
 * A WebViewerLayout whose content, web view height and banner come from the JSON the server
 * returns; it is GONE unless the feature flag is on, and then loadPageContent does nothing.
 */
class KyMWebViewerLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : WebViewerLayout(context, attrs, defStyleAttr) {

    /**
     * Time in ms of the last load that loadPageContent let through; 0 lets the first call pass,
     * since the clock is far past RELOAD_MINIMUM_DELAY.
     */
    private var lastLoadTime = 0L

    /**
     * Null when the context is not a RouterHost; then the routing steps in processCommand and
     * handleUriParams are skipped, though handleUriParams still returns true.
     */
    private val dialogRouter: RouterFragment? by lazy {
        (context as? RouterHost)?.parentRouterFragment
    }

    private val pageController: Router by lazy {
        DraviNoApp.getExistingInstance().router
    }

    private val gson = GsonBuilder().create()
    private val adsRepository: AdsRepository = DraviNoApp.getExistingInstance().adsRepository

    @Inject
    lateinit var advertisementFramework: ViewFactory

    private var webContentType: NavigationTab? = null
    /** The banner shown above the web view for the content shown, if any. */
    private var bannerView: View? = null
    private val compositeDisposable = DisposableGroup()

    init {
        // Fills advertisementFramework, which showWebContent reads when it adds a banner.
        AppInitializer.instance?.contentRepository?.inject(this)
        visibility = if (DraviNoApp.getExistingInstance().appConfiguration.featureFlags.enabled) View.VISIBLE else View.GONE
    }

    @Throws(IOException::class)
    private fun loadDataFromUrl(url: String): String {
        // Both timeouts are 5000 ms, so a stalled connect or read fails with
        // SocketTimeoutException, which loadWebContentData treats as a network failure.
        val huc = URL(url).openConnection() as HttpURLConnection
        huc.connectTimeout = REQUEST_TIMEOUT
        huc.readTimeout = REQUEST_TIMEOUT
        val stringBuilder = StringBuilder()
        val inputStreamReader = InputStreamReader(huc.inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)

        try {
            while (true) {
                val line = bufferedReader.readLine() ?: break
                // Lines are joined with '\n' and the last line terminator is dropped: a body
                // "a\nb\n" comes back as "a\nb".
                if (stringBuilder.isNotEmpty()) stringBuilder.append('\n')
                stringBuilder.append(line)
            }
        } finally {
            bufferedReader.close()
            inputStreamReader.close()
        }
        return stringBuilder.toString()
    }

    private fun loadWebContentData(url: String, pageName: NavigationTab) {
        // Fetches on the IO scheduler, parses and caches off the main thread, then shows the
        // result on the main thread; the subscription joins compositeDisposable so a detach
        // cancels it.
        compositeDisposable.add(SubscribeHelper.subscribe(
                CallableSource {
                    loadDataFromUrl(url)
                }.subscribeOn(BackgroundSchedulers.io)
                        .doOnError { error ->
                            // on network failure fall back to the cached copy
                            if (error is SocketTimeoutException || error is ConnectException || error is UnknownHostException) {
                                // doOnError only observes: this stream still ends with the error,
                                // and the cache read starts as a separate subscription that shows
                                // the stored page.
                                readFromCache(pageName, url)
                            } else {
                                // Other errors, such as a JSON parse failure, set this layout's
                                // height to zero rather than the web view's.
                                layoutParams.height = 0
                            }
                        }
                        .map { jsonString ->
                            Logger.tag("KYM WEB VIEW")
                            Logger.debug(url + "\n" + jsonString)
                            // Gson returns null for an empty body; then nothing is written to the
                            // cache.
                            val wc = gson.fromJson(jsonString, WebContent::class.java)
                            //cache
                            wc?.let { writeToCache(it, pageName, url) }
                            wc
                        }
                        .observeOn(UiSchedulers.mainThread())
                        .map { webContent ->
                            showWebContent(webContent)
                        }
        ))
    }

    /**
     * Maps a tab to its banner placement; LIBRARY uses the DOWNLOADED placement and NONE gets
     * none, so showWebContent adds no banner there.
     */
    private fun NavigationTab.pageTypeToBannerPlacement(): Placement? {
        return when (this) {
            NavigationTab.PAGE_0 -> Placement.PAGE_0
            NavigationTab.PAGE_N1 -> Placement.PAGE_N1
            NavigationTab.HOME -> Placement.HOME
            NavigationTab.EXPLORE -> Placement.EXPLORE
            NavigationTab.LIBRARY -> Placement.DOWNLOADED
            NavigationTab.ORDER -> Placement.ORDER
            NavigationTab.NONE -> null
        }
    }

    private fun processCommand(uri: Uri, viewMode: ViewMode?) {
        // The content id is read from cid, or from maincid when cid is absent; both missing gives
        // null.
        val cid = uri.getQueryParameter("cid") ?: uri.getQueryParameter("maincid")
        // Only the literal value "1" sets order; a missing parameter defaults to "0", so false.
        val order = (uri.getQueryParameter("order") ?: "0") == "1"
        val date = uri.getQueryParameter("date") ?: ""
        when (uri.host) {
            "buy" -> dialogRouter?.let { Router.openNewOrderWithOptions(pageController, it, cid, null, date, true, -1) }
            "purchase" -> dialogRouter?.let { Router.openNewOrderWithOptions(pageController, it, cid, null, date, order, -1) }
            "height" -> {
                val height = uri.getQueryParameter("height")?.toIntOrNull() ?: 0
                if (viewMode == ViewMode.SMALL || viewMode == ViewMode.FULLSCREEN) {
                    if (height == 0) {
                        dialogRouter?.handleBack()
                    }
                } else {
                    setHeight(height)
                }
            }
        }
    }

    private fun readFromCache(pageName: NavigationTab, url: String) {
        compositeDisposable.add(SubscribeHelper.subscribe(
                CallableSource(Callable<WebContent> {
                    // One file per tab, named by pageName.value, so every URL of a tab shares it;
                    // that is why ORDER also compares the stored url.
                    val dataToDisplay = File(StorageUtils.getCacheDir(CACHE_DIRECTORY), pageName.value)
                    if (dataToDisplay.exists()) {
                        //cache data found, check freshness
                        val content: CachedContent? = gson.fromJson(
                                IoUtils.readStreamToString(dataToDisplay.inputStream()).toString(), CachedContent::class.java)

                        // A copy written 47 hours ago is served, one written 49 hours ago is not.
                        if (content != null && Date().time - content.modified < CACHE_EXPIRATION_PERIOD
                                && (pageName != NavigationTab.ORDER || url == content.url)
                        ) {
                            return@Callable content.data
                        }
                    }
                    // A missing, stale or mismatched cache yields an empty page of height 0, which
                    // collapses the web view in showWebContent.
                    WebContent(0, "<HTML></HTML>", 0)
                }).subscribeOn(BackgroundSchedulers.io)
                        .doOnError { webView.layoutParams.height = 0 }
                        .observeOn(UiSchedulers.mainThread())
                        .map { webContent ->
                            showWebContent(webContent)
                        }
        ))
    }

    private fun setHeight(height: Int) {
        val params = webView.layoutParams
        // The server's height is in dp; dpToPx converts it for the layout params.
        params.height = dpToPx(height)
        // Inside an AppBarLayout the status bar height is kept free below the web view.
        if (params is AppBarLayout.LayoutParams) params.bottomMargin = getStatusBarHeight(context)
        // Assigning the params back makes the view request a new layout, so the height takes
        // effect.
        webView.layoutParams = params
    }

    private fun showWebContent(webContent: WebContent) {
        val placement = webContentType?.pageTypeToBannerPlacement()

        // The banner of the content shown before goes first, so a reload adds no second one.
        bannerView?.let { removeView(it) }
        bannerView = null
        // A banner needs admob equal to 1, a placement for the current tab and an ad from the
        // repository; index 0 puts it above the web view.
        if (webContent.admob == 1 && placement != null) {
            val ad = adsRepository.getAd(placement, AdPosition.TOP) as AdUnit.BannerAdUnit?
            ad?.let {
                addView(advertisementFramework.createView(context, it).also { banner -> bannerView = banner }, 0)
            }
        }
        // Empty base and history URLs; the HTML is loaded from the string, not fetched.
        webView.loadDataWithBaseURL("", webContent.html, "text/html", "UTF-8", "")
        setHeight(webContent.height)
    }

    private fun writeToCache(data: WebContent, pageName: NavigationTab, url: String) {
        // Stores the parsed content with the write time in ms and the source URL, the fields the
        // cache readers check.
        val content = gson.toJson(CachedContent(data, Date().time, url))
        IoUtils.writeStringToFile(File(StorageUtils.getCacheDir(CACHE_DIRECTORY), pageName.value), content.toString())
    }

    data class CachedContent(val data: WebContent, val modified: Long, val url: String)

    data class WebContent(val height: Int, val html: String, val admob: Int)

    internal fun handleUriParams(viewMode: ViewMode?, uri: Uri, calledFromController: Boolean = false): Boolean? {
        /**
         * Opaque URIs such as mailto: have no query to read, so they are left to the caller.
         */
        if (uri.isOpaque) return null
        if (uri.scheme == "kym" || uri.scheme == "cmd") {
            processCommand(uri, viewMode)
            return true
        }
        var result: Boolean? = null
        for (p in uri.queryParameterNames) {
            val param = uri.getQueryParameter(p) ?: continue
            // Only flags set to exactly 1 count; fullscreen=0 or fullscreen=true is ignored.
            if (param.toIntOrNull() != 1) continue
            // The first matching flag in the URI's parameter order decides and ends the loop; a
            // URI with none of these flags returns null.
            when (p) {
                "smallview" -> {
                    result = if (viewMode == ViewMode.SMALL) false else {
                        dialogRouter?.run {
                            // When called from a controller, the top screen is popped first so the
                            // new page replaces it rather than stacking.
                            if (calledFromController) popTopFragment()
                            pageController.openWebPage(this, Bundle().apply { putString("WEB_URL", uri.toString()) })
                        }
                        true
                    }
                    break
                }
                "fullscreen" -> {
                    result = if (viewMode == ViewMode.FULLSCREEN) false else {
                        dialogRouter?.run {
                            if (calledFromController) popTopFragment()
                            pageController.openWebPage(this, Bundle().apply { putString("WEB_URL", uri.toString()) })
                        }
                        true
                    }
                    break
                }
                "keep" -> {
                    result = false
                    break
                }
            }
        }
        return result
    }

    override fun loadPageContent(pageName: NavigationTab, newspaper: Publication?, w: Int) {
        webContentType = pageName
        // Calls within 2000 ms of the last load are skipped: a load at 10,000 ms blocks a call at
        // 11,500 but allows one at 12,000. webContentType is still set above, so a pending
        // response picks the banner for the newest tab.
        if (visibility == View.VISIBLE && Date().time - lastLoadTime >= RELOAD_MINIMUM_DELAY) {
            lastLoadTime = Date().time
            setBackgroundColor(Color.TRANSPARENT)
            val webContentUrl = (DraviNoApp.getExistingInstance().kymWebLinkExtender as KymWebLinkExtender).run {
                // Only PAGE_0 and PAGE_N1 pass the width w to the URL builder.
                when (pageName) {
                    NavigationTab.PAGE_0,
                    NavigationTab.PAGE_N1 -> webContentUrl(pageName, newspaper, w)
                    else -> webContentUrl(pageName, newspaper)
                }
            }

            loadWebContentData(webContentUrl, pageName)
            // The client is replaced on each load that passes the throttle.
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    Logger.tag("DEBUGDEBUG")
                    Logger.debug("shouldOverrideUrlLoading: $url")
                    val uri = Uri.parse(url)

                    // Links in the page are checked in KEEP mode, so smallview and fullscreen
                    // flags open a new screen and height commands resize this view.
                    val result = handleUriParams(ViewMode.KEEP, uri)
                    if (result != null) {
                        return result
                    } else {
                        // URIs not handled here are sent to another app by ACTION_VIEW; a failure
                        // such as no matching activity is logged, and returning true keeps the web
                        // view from loading them itself.
                        try {
                            (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, uri))
                        } catch (ex: Exception) {
                            Logger.error(ex, "KyMWebViewerLayout")
                        }
                    }
                    return true
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes running loads but leaves the group usable, so a view attached again can
        // start new loads.
        compositeDisposable.clear()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Lets the parent intercept touches again while this view handles them.
        parent.requestDisallowInterceptTouchEvent(false)
        return super.onTouchEvent(event)
    }

    companion object {
        const val RELOAD_MINIMUM_DELAY: Int = 2000
        const val REQUEST_TIMEOUT: Int = 5000
        const val CACHE_DIRECTORY: String = "WebContent"
        /**
         * Two days in ms: 2 × 24 × 60 × 60 × 1000 = 172,800,000, within Int range.
         */
        const val CACHE_EXPIRATION_PERIOD: Int = 2 * 24 * 60 * 60 * 1000

        /**
         * The cached content of [pageName] as [readFromCache] serves it (blocking): the stored page
         * while younger than CACHE_EXPIRATION_PERIOD (for ORDER only when stored for [url]), else an
         * empty page of height 0.
         */
        /** Hands [value] to [callback], a step of the page loading as the Rx callbacks run it (no result). */
        @JvmStatic
        fun invokeLoadCallback(callback: (Any?) -> Any?, value: Any?) {
            callback(value)
        }

        /** [callback] applied to [value], a mapping step of the page loading as the Rx callbacks run it. */
        @JvmStatic
        fun invokeLoadWebContent(callback: (Any?) -> Any?, value: Any?): Any? = callback(value)

        /** [callback] applied to [value], the read of a cached page as the Rx callbacks map it. */
        @JvmStatic
        fun invokeReadResult(callback: (Any?) -> Any?, value: Any?): Any? = callback(value)

        /**
         * Same freshness and URL rules as the callable in readFromCache, run blocking on the
         * caller's thread with the layout's Gson.
         */
        @JvmStatic
        fun readCachedContent(pageName: NavigationTab, layout: KyMWebViewerLayout, url: String): WebContent {
            val dataToDisplay = File(StorageUtils.getCacheDir(CACHE_DIRECTORY), pageName.value)
            if (dataToDisplay.exists()) {
                val content: CachedContent? = layout.gson.fromJson(
                        IoUtils.readStreamToString(dataToDisplay.inputStream()).toString(), CachedContent::class.java)
                if (content != null && Date().time - content.modified < CACHE_EXPIRATION_PERIOD
                        && (pageName != NavigationTab.ORDER || url == content.url)
                ) {
                    return content.data
                }
            }
            return WebContent(0, "<HTML></HTML>", 0)
        }
    }
}
