/*
 * Runs one UI-side action picked by an integer kind, with two untyped slots whose expected types
 * depend on that kind. run reads both slots and casts them per branch, so a kind paired with slots
 * of the wrong types throws ClassCastException. The actions are: hand a message value to a
 * callback, forward to an ad or plugin helper, simulate a tap on a video web view, or, for any
 * kind above 8, update a newspaper view after a download event. The newspaper path checks page
 * range, progress and loaded pages before refreshing.
 */
package app.ui.dispatch

import android.app.Activity
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import app.pdfcache.PageRange
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.mediation.g_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.google.android.gms.tasks.TaskCompletionSource
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.newspaperview.NewspaperRenderView
import com.evsanor.dravino.android.pageslider.PageSliderView
import com.evsanor.dravino.android.view.VideoWebView
import events.DownloadEvent
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import io.flutter.plugins.webviewflutter.JavaScriptChannel
import org.prebid.mobile.rendering.mraid.handler.FetchPropertiesHandler
import kotlin.math.max
import kotlin.math.min

class ViewActionRunnable(
    @JvmField val kind: Int,
    @JvmField val closeable: Any?,
    @JvmField val object2: Any?
) : Runnable {

    /**
     * Both slots are read once; each branch casts them to the types it needs.
     */
    public override fun run() {
        val obj = this.closeable
        val obj2 = this.object2

        when (kind) {
            0 ->
            {
                // The "value" string from the message data goes to the handler's callback, and any
                // exception it throws reaches the callback's onError instead of leaving run.
                val msg = obj2 as Message
                val callback = (obj as FetchPropertiesHandler).a
                try {
                    callback.a(msg.getData().getString("value"))
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }

            // AppLovin MaxFullscreenAdImpl's lambda; nothing in the tree builds ViewActionRunnable with kind 1.
            1 -> throw UnsupportedOperationException("AppLovin runs this itself: MaxFullscreenAdImpl's listener call for the loaded MaxAd")

            2 -> g_2.r(obj as g_2, obj2 as Activity)

            // AppLovin AppLovinAdapterAdViewListener's lambda; nothing in the tree builds ViewActionRunnable with kind 3.
            3 -> throw UnsupportedOperationException("AppLovin runs this itself: AppLovinAdapterAdViewListener's call for the AppLovinAd")

            4 -> {
                val webView = obj as VideoWebView
                val parentView = obj2 as ViewGroup

                // simulate a tap on the centre of the video area
                val uptimeMillis = SystemClock.uptimeMillis()
                val params = webView.layoutParams as ViewGroup.MarginLayoutParams
                // The point comes from layout params, not measured size; width 400 with leftMargin
                // 20 gives x 220.
                val x = (params.width / 2 + params.leftMargin).toFloat()
                val y = (params.height / 2 + params.topMargin).toFloat()
                // The down event (action 0) has downTime t and eventTime t+100; the up event
                // (action 1) has downTime t+101 and eventTime t+300.
                val downEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis + 100L, 0, x, y, 0)
                val upEvent = MotionEvent.obtain(uptimeMillis + 101L, 100L * 3 + uptimeMillis, 1, x, y, 0)
                // The events go to the parent, so the coordinates are in the parent's space.
                parentView.dispatchTouchEvent(downEvent)
                parentView.dispatchTouchEvent(upEvent)
            }

            // The slot order is reversed here: object2 is passed first.
            5 -> FlutterFirebaseCorePlugin.j(
                obj2 as TaskCompletionSource<*>,
                obj as String
            )

            6 -> FlutterFirebaseFirestorePlugin.z(
                obj as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp,
                obj2 as GeneratedAndroidFirebaseFirestore.Result<Void>
            )

            7 -> FlutterFirebaseMessagingPlugin.b(
                obj as FlutterFirebaseMessagingPlugin,
                obj2 as TaskCompletionSource<*>
            )

            8 -> JavaScriptChannel.a(obj as JavaScriptChannel, obj2 as String)

            else -> {
                // Reached for every kind not listed above, with obj a NewspaperView and object2 a
                // DownloadEvent.
                val newspaperView = obj as NewspaperView
                // Nothing happens while the view is finishing, has no render view, or the issue
                // has no layout.
                if (newspaperView.isFinishing || newspaperView.renderView == null) {
                    return
                }
                val issueItem = newspaperView.issue
                if (issueItem.layoutHolder == null) {
                    return
                }
                val downloadEvent = obj2 as DownloadEvent
                val payload = downloadEvent.content

                when (payload) {
                    is PageRange -> {
                        val currentPage = issueItem.currentPage
                        // Only ranges within one page of the current page count; for range 5..8,
                        // current pages 4 to 9 pass.
                        if (currentPage < payload.firstPage - 1 || currentPage > payload.lastPage + 1) {
                            return
                        }
                        // A sticky event at 100 percent or more refreshes the whole page and skips
                        // the per-loader updates.
                        if (payload.progress >= 100 && downloadEvent.sticky) {
                            newspaperView.refreshCurrentPage()
                            return
                        }
                        val currentView = newspaperView.viewSwitcher!!.getCurrentView() as NewspaperRenderView?
                        if (currentView == null || currentView.pdfController == null) {
                            return
                        }
                        for (logoLoaderLayout in currentView.logoLoaders) {
                            // Loaders whose tag is not an Int are skipped.
                            val tag = logoLoaderLayout.getTag() as Int?
                            if (tag != null) {
                                currentView.updateLoaderProgress(tag, logoLoaderLayout)
                            }
                        }
                    }
                    else -> {
                        val pdfController = newspaperView.pdfController
                        // Index 128 forces a refresh and a page slider reload; otherwise a refresh
                        // needs an unloaded neighbouring page.
                        val fullyLoaded = (downloadEvent.index == 128)
                        var differentState = fullyLoaded
                        if (!fullyLoaded && pdfController != null) {
                            // Pages around the current one are checked, clamped to 1..pageCount:
                            // current page 1 of 10 checks 1..2, page 10 of 10 checks 9..10. With
                            // no pdfController, no page is checked.
                            for (i in max(1, issueItem.currentPage - 1)..min(
                                    newspaperView.issue.currentPage + 1,
                                    newspaperView.issue.pageCount
                                )) {
                                if (!pdfController.isPageLoaded(i)) {
                                    differentState = true
                                    break
                                }
                            }
                        }
                        if (differentState) {
                            newspaperView.refreshCurrentPage()
                        }
                        // The slider reload runs after the refresh and only if the issue still has
                        // a layout.
                        if (downloadEvent.index == 128) {
                            val issueItem2 = newspaperView.issue
                            if (issueItem2.layoutHolder != null) {
                                val pageSliderView: PageSliderView? = newspaperView.pageSlider
                                pageSliderView?.loadDocument(issueItem2)
                            }
                        }
                    }
                }
            }
        }
    }
}
