/*
 * When a page finishes loading, posts a view action for the video web view and container, and
 * reports a "firstStart" video event with the view's issue analytics data.
 */
package app.ui3

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.layout4.MediaItem
import app.ui.dispatch.ViewActionRunnable
import com.evsanor.dravino.android.view.VideoWebView

internal class VideoWebViewClient(
    val webView: VideoWebView,
    val container: ViewGroup

) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        // The action is posted to the inner web view's message queue, so it runs on the UI thread
        // after this callback returns.
        webView.mWebView.post(ViewActionRunnable(4, webView, container))

        MediaItem.MediaType.video.run {
            app.analytics.CompositeAnalyticsTracker.validateReadingArgs(this, "firstStart", webView.analyticsData.issueDate,
                webView.analyticsData.issueSlug,
                webView.analyticsData.pageNumber)
        }
    }
}
