/*
 * A web-viewer fragment that shows one URL in KyMWebViewerLayout, with close, back and forward
 * controls and a size taken from flags in the URL's query. onCreateView connects the views, reads
 * the view mode, loads the URL and then lays out the panel for that mode. handleAdditionalParams
 * lets the layout handle a link first; otherwise it opens the link in another app and pops this
 * fragment. kymWebViewer is set in onCreateView, so everything that uses it, including the
 * companion click functions, needs the view to exist.
 */
package com.evsanor.dravino.android.oem.fragment.kym

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import app.webviewer.WebViewerFragment
import ch.laregione.app.R
import t80.a_2
import app.util.dpToPx
import app.util.isSdkAtLeastThree

internal class KymWebViewerFragment(arg: Bundle?) : WebViewerFragment(arg) {

    /**
     * Stays null until onCreateView reads it, so a link handled earlier passes null to
     * handleUriParams.
     */
    private var viewMode: ViewMode? = null

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var kymWebViewer: KyMWebViewerLayout
    private var button_back: View? = null
    private var button_forward: View? = null

    public override val layoutResId: Int get() {
        return R.layout.kym_web_viewer
    }

    /**
     * When the layout returns a result, true or false, that result is returned as is. Only a null
     * result leads to opening the link outside.
     */
    public override fun handleAdditionalParams(uri: Uri): Boolean {
        a_2.a.n("DEBUGDEBUG")
        a_2.a.a("handleAdditionalParams: " + uri)
        kymWebViewer.handleUriParams(viewMode, uri, true)?.also {
            return it
        }
        a_2.a.n("DEBUGDEBUG")
        a_2.a.a("opening: $uri")
        // If no app can take the intent, startActivity throws, the error is logged, and
        // popTopFragment is skipped, so the viewer stays open.
        try {
            val webbrowser = Intent(Intent.ACTION_VIEW, uri)
            startActivity(webbrowser)
            routerFragment?.popTopFragment()
        } catch (e: Exception) {
            a_2.a.e(e, "KymWebViewerFragment")
        }
        // Returns true even when the link could not be opened, which marks it as handled.
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        val rootView = super.onCreateView(inflater, container, savedViewState)
        val control_panel = rootView.findViewById<View>(R.id.control_panel)
        kymWebViewer = rootView.findViewById(R.id.webview)
        // A tap on the area around the content closes the viewer, just like the close button.
        rootView.findViewById<View>(R.id.kym_web_viewer_container).setOnClickListener {
            routerFragment?.handleBack()
        }
        rootView.findViewById<View>(R.id.button_close).setOnClickListener {
            routerFragment?.handleBack()
        }
        button_back = rootView.findViewById(R.id.button_back)
        button_back?.setOnClickListener {
            if (kymWebViewer.canGoBack()) {
                kymWebViewer.goBack()
            }
        }
        button_forward = rootView.findViewById(R.id.button_forward)
        button_forward?.setOnClickListener {
            if (kymWebViewer.canGoForward()) {
                kymWebViewer.goForward()
            }
        }
        // Hidden while the views are connected; every branch of the view-mode switch below makes
        // it visible again.
        control_panel.visibility = View.GONE
        // Dims the back and forward buttons before any page history exists.
        updateNavigationButtonsState()

        // A missing WEB_URL gives an empty string, which readViewMode treats as KEEP.
        val url = args.getString("WEB_URL").orEmpty()
        viewMode = readViewMode(url)
        kymWebViewer.loadExternalResource(url)
        when (viewMode) {
            ViewMode.FULLSCREEN -> {
                control_panel.visibility = View.VISIBLE
            }
            ViewMode.SMALL -> {
                control_panel.visibility = View.VISIBLE
                // When this check passes, the web container becomes a square of 600 dp, centred by
                // tying all four edges to the parent, with close shown and back and forward
                // hidden. When it fails, small mode looks the same as the other modes.
                if (isSdkAtLeastThree()) {
                    val smallSize = dpToPx(600)
                    val params = ConstraintLayout.LayoutParams(
                        smallSize,
                        smallSize
                    )
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    rootView.findViewById<View>(R.id.web_view_container).layoutParams =
                        params
                    control_panel.visibility = View.VISIBLE
                    rootView.findViewById<View>(R.id.button_close)?.visibility = View.VISIBLE
                    button_back?.visibility = View.GONE
                    button_forward?.visibility = View.GONE
                }
            }
            else -> {
                control_panel.visibility = View.VISIBLE
            }
        }
        return rootView
    }

    /**
     * Half alpha shows that there is nowhere to go in that direction; the click listeners also
     * check before they navigate.
     */
    override fun updateNavigationButtonsState() {
        button_forward?.alpha = if (kymWebViewer.canGoForward()) 1f else 0.5f
        button_back?.alpha = if (kymWebViewer.canGoBack()) 1f else 0.5f
    }

    /**
     * The first matching query parameter whose value parses to exactly 1 and whose name is
     * fullscreen, smallview or keep sets the mode. For example, "?fullscreen=2&smallview=1" gives
     * SMALL, because 2 is not 1. Any other query gives KEEP.
     */
    private fun readViewMode(url: String): ViewMode {
        val uri = url.toUri()
        // Opaque URIs such as mailto: links can't be asked for query parameters, so they return
        // KEEP before any lookup.
        if (uri.isOpaque) return ViewMode.KEEP
        for (name in uri.queryParameterNames) {
            uri.getQueryParameter(name)?.also { value ->
                value.toIntOrNull()?.takeIf { it == 1 }?.also {
                    when (name) {
                        "fullscreen" -> return ViewMode.FULLSCREEN
                        "smallview" -> return ViewMode.SMALL
                        "keep" -> return ViewMode.KEEP
                    }
                }
            }
        }
        return ViewMode.KEEP
    }

    /**
     * KEEP is the default whenever the URL asks for no other mode.
     */
    enum class ViewMode {
        FULLSCREEN,
        SMALL,
        KEEP
    }

    /** The viewer's buttons as the shared click listeners call them: the same actions as onCreateView's. */
    companion object {
        /** The container outside the content: closes the viewer like the close button. */
        @JvmStatic
        fun onContainerClick(fragment: KymWebViewerFragment, v: View?) {
            fragment.routerFragment?.handleBack()
        }

        @JvmStatic
        fun onCloseClick(fragment: KymWebViewerFragment, v: View?) {
            fragment.routerFragment?.handleBack()
        }

        @JvmStatic
        fun onBackClick(fragment: KymWebViewerFragment, v: View?) {
            // Goes back only when the viewer has history, like the back button's own listener.
            if (fragment.kymWebViewer.canGoBack()) {
                fragment.kymWebViewer.goBack()
            }
        }

        @JvmStatic
        fun onForwardClick(fragment: KymWebViewerFragment, v: View?) {
            // Goes forward only when there is a page to go to.
            if (fragment.kymWebViewer.canGoForward()) {
                fragment.kymWebViewer.goForward()
            }
        }
    }
}
