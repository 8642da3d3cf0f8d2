/*
 * Shows a web page video player at a given rectangle over a parent view and adds a full-size
 * transparent overlay (GestureView) to that parent to route touches. The overlay hit-tests each
 * touch against mViewParams and hands hits to the web view, shifted into its own coordinates.
 * Touchscreen touches also go to the first child of newspaperview_window_content, except in forced
 * full screen. setBounds turns a rectangle into margins and size. setLayoutParams stores those in
 * mViewParams and sizes the web view to match, so the overlay's hit test always follows the latest
 * bounds. setSource loads a video and marks the view attached; attachToContainer blanks the page
 * and removes the overlay.
 */
package com.evsanor.dravino.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.view.InputDevice
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.article3.IssuePageKey
import app.feed.FeedViewHolderFactory
import app.ui3.FullScreenChromeClient
import app.ui3.VideoWebViewClient
import ch.laregione.app.R
import app.DraviNoApp

@SuppressLint("SetJavaScriptEnabled, ViewConstructor")
internal class VideoWebView(context: Context, parent: ViewGroup, rect: RectF, forceFullScreen: Boolean, listener: BaseVideoView.OnCancelListener, val analyticsData: IssuePageKey) : BaseVideoView(context) {
    lateinit var mWebView: WebView

    private val appConfig = DraviNoApp.getExistingInstance().analytics
    private lateinit var mViewParams: CoordinatorLayout.LayoutParams
    private lateinit var mGestureView: GestureView

    init {
        this.mForceFullScreen = forceFullScreen
        this.mOnCancelListener = listener
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.webview_video_view, this)
        val newspaperViewWindowContent = parent.findViewById<ViewGroup>(R.id.newspaperview_window_content)
        val childView = newspaperViewWindowContent.getChildAt(0)
        // The overlay covers the whole parent so it can see every touch, not only those over the
        // video.
        val params = CoordinatorLayout.LayoutParams(parent.width, parent.height)
        mGestureView = GestureView(context, this, childView)
        mGestureView.layoutParams = params
        // Index 1 puts the overlay above the parent's first child, which still gets touches
        // through GestureView.
        parent.addView(mGestureView, 1)
        mWebView = WebView(context)
        // For a rect of (10, 20, 330, 200) the web view starts at 320 by 180 pixels.
        val videoParams = CoordinatorLayout.LayoutParams((rect.right - rect.left).toInt(), (rect.bottom - rect.top).toInt())
        mWebView.layoutParams = videoParams
        mWebView.webViewClient = WebViewClient()
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setPluginState(WebSettings.PluginState.ON)
        mWebView.webChromeClient = FullScreenChromeClient(this, parent)
        mWebView.webViewClient = VideoWebViewClient(this, parent)
        val rootLayout = findViewById<ViewGroup>(R.id.root_view)
        rootLayout.addView(mWebView, 0)
        // Must run after mWebView is created and given layout params, because setLayoutParams
        // reads and resizes them; it also initialises mViewParams before the overlay can hit-test.
        setBounds(rect)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        if (mForceFullScreen) {
            // In forced full screen the bounds passed in are ignored: margins go to zero and the
            // view fills the real screen width.
            val screenSize = FeedViewHolderFactory.getRealScreenSize(context)
            val layoutParams = params as CoordinatorLayout.LayoutParams
            layoutParams.leftMargin = 0
            layoutParams.topMargin = 0
            var toolbarHeight = 0
            if (!FeedViewHolderFactory.isTablet()) {
                // On phones the height loses a 62dp toolbar plus the navigation bar; with a 2340
                // px screen, 186 px for 62dp and a 126 px bar, the height becomes 2028.
                toolbarHeight += FeedViewHolderFactory.dpToPx(62) + FeedViewHolderFactory.getNavigationBarHeight(context)
            }
            layoutParams.width = screenSize.x
            layoutParams.height = screenSize.y - toolbarHeight
        }
        super.setLayoutParams(params)
        // Callers must pass CoordinatorLayout.LayoutParams, or this cast throws.
        mViewParams = params as CoordinatorLayout.LayoutParams
        val webViewParams = mWebView.layoutParams
        webViewParams.width = params.width
        webViewParams.height = params.height
        mWebView.layoutParams = webViewParams
    }

    override fun setBounds(viewRect: RectF) {
        val width = (viewRect.right - viewRect.left).toInt()
        val height = (viewRect.bottom - viewRect.top).toInt()
        val params = CoordinatorLayout.LayoutParams(width, height)
        params.leftMargin = viewRect.left.toInt()
        params.topMargin = viewRect.top.toInt()
        layoutParams = params
    }

    override fun isPlaying(): Boolean {
        // Derived only from the full-screen flags, not from whether the page is actually playing.
        return mForceFullScreen || mFullScreen
    }

    override fun attachToContainer(parentView: ViewGroup) {
        mWebView.clearCache(true)
        mWebView.clearHistory()
        // Blanks the page so the embedded player stops
        mWebView.loadUrl("javascript:document.open();document.close();")
        // parentView must be the parent given to the constructor for the overlay to be found and
        // removed.
        parentView.removeView(mGestureView)
        isAttached = false
    }

    override fun setSource(videoUrl: String) {
        isAttached = true
        // Anything that is not a web address is taken as a YouTube video id
        mWebView.loadUrl(if (videoUrl.contains("http", ignoreCase = false)) videoUrl else "https://www.youtube.com/embed/" + videoUrl)
    }


    /**
     * Lives in the parent above the content and reads the outer view's fields directly on each
     * touch.
     */
    private class GestureView(context: Context, private val videoWebView: VideoWebView, private val childView: View) : View(context) {
        // Touches inside the video bounds go to the web view in its own coordinates
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Edges are excluded and moves are never forwarded, so the web view gets downs and ups
            // but no drags. With margins 10 and 20, touch (50, 60) arrives at (40, 40), while a
            // touch at x = 10 is not forwarded.
            if (event.action != MotionEvent.ACTION_MOVE &&
                event.x > videoWebView.mViewParams.leftMargin && event.x < videoWebView.mViewParams.width + videoWebView.mViewParams.leftMargin
                && event.y > videoWebView.mViewParams.topMargin && event.y < videoWebView.mViewParams.height + videoWebView.mViewParams.topMargin) {
                // A copy is shifted so the original keeps its coordinates for childView below;
                // recycling returns the copy to the event pool.
                val copy = MotionEvent.obtain(event)
                copy.setLocation(copy.x - videoWebView.mViewParams.leftMargin, copy.y - videoWebView.mViewParams.topMargin)
                videoWebView.mWebView.dispatchTouchEvent(copy)
                copy.recycle()
            }
            if (event.source == InputDevice.SOURCE_TOUCHSCREEN && !videoWebView.mForceFullScreen) {
                childView.dispatchTouchEvent(event)
            }
            // Consuming every event keeps the overlay receiving the rest of each gesture.
            return true
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
