/*
 * Shows a web page's full-screen custom view by hiding the inner web view and adding the custom
 * view to the container at full size. Hiding it removes the view again and restores the web view.
 * When the web view forces full screen, both callbacks skip all of this. They only reattach the
 * video overlay while the view is attached.
 */
package app.ui3

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ch.laregione.app.R
import app.layout4.VideoOverlay
import com.evsanor.dravino.android.view.VideoWebView

internal class FullScreenChromeClient(
    val webView: VideoWebView,
    val container: ViewGroup

) : WebChromeClient() {
    lateinit var mCustomView: View

    override fun onHideCustomView() {

        // In forced full-screen mode the overlay is reattached to the video view's current parent
        // and a redraw is requested; the mFullScreen flag is left unchanged.
        if (webView.mForceFullScreen) {
            if (webView.attached) {
                (webView.mOnCancelListener as app.layout4.VideoViewListener).overlay.run {
                    val viewGroup = videoView.parent as ViewGroup
                    onAttach(viewGroup)
                    viewGroup.postInvalidate()
                }
            }

            return
        }

        // mCustomView is set only by onShowCustomView, so this path expects a non-forced show call
        // to have happened first.
        if (mCustomView.parent != null) {
            container.removeView(mCustomView)
        }

        webView.mFullScreen = false

        webView.mWebView.visibility = View.VISIBLE
    }

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {

        if (webView.mForceFullScreen) {
            if (webView.attached) {
                (webView.mOnCancelListener as app.layout4.VideoViewListener).overlay.run {
                    val viewGroup = videoView.parent as ViewGroup
                    onAttach(viewGroup)
                    viewGroup.postInvalidate()
                }
            }

            return
        }

        mCustomView = view

        // The web view is hidden while the custom view fills the container.
        webView.mWebView.visibility = View.GONE

        webView.mFullScreen = true

        mCustomView.run {
            layoutParams = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            setBackgroundResource(R.color.black)
        }

        container.addView(mCustomView)
    }
}
