/*
 * Runs one of several unrelated deferred actions, chosen by the integer tag, passing the two
 * stored arguments after casting them to the types that branch expects. The tag and both arguments
 * are fixed at construction, and run() only reads them. A tag paired with arguments of the wrong
 * types fails with ClassCastException only when run() executes, not when the object is built.
 */
package app.dispatch

import android.content.Context
import android.util.LongSparseArray
import app.bridge.TaskRunnable2
import com.auth0.android.callback.Callback
import com.applovin.impl.adview.g_2
import com.applovin.impl.d7_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.p1_2
import com.applovin.impl.rb_2
import com.applovin.mediation.MaxAd
import com.auth0.android.Auth0Exception
import com.google.android.exoplayer2.drm.b_2
import com.google.android.gms.tasks.TaskCompletionSource
import firebase.PayloadConsumer
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import stream.StreamPayload

class TaggedRunnable(
    val tag: Int,
    val first: Any?,
    val second: Any?
) : Runnable {
    override fun run() {
        when (this.tag) {
            0 -> {
                val tracker = this.first as ProfileTracker
                // The second argument must be a List; it is handed unchanged to the tracker's
                // result as the success value.
                tracker.result.success(this.second as List<*>)
            }
            1 -> {
                d7_2.c(this.first as Context, this.second as String)
            }
            2 -> {
                // AppLovin MaxFullscreenAdImpl's inner listener lambda (private); nothing in the tree constructs TaggedRunnable with tag 2.
                throw UnsupportedOperationException("AppLovin runs this itself: the fullscreen ad listener's deferred MaxAd callback")
            }
            3 -> {
                p1_2.h(this.first as g_2, this.second as Runnable)
            }
            4 -> {
                // The request executes synchronously on whatever thread calls run(), so this tag
                // must not be run on the main thread if execution blocks.
                val requestTask = this.first as com.auth0.android.request.Request<*, *>
                val callback = this.second as Callback<*, *>
                val dispatcher = com.auth0.android.request.internal.CommonThreadSwitcher.getInstance()
                try {
                    // Both the result and the error reach the callback through the main-thread
                    // switcher; only Auth0Exception is caught, and any other exception propagates
                    // out of run().
                    dispatcher.mainThread(rb_2(1, callback, requestTask.execute()))
                } catch (e: Auth0Exception) {
                    dispatcher.mainThread(TaskRunnable2(2, callback, e))
                }
            }
            5 -> {
                FlutterFirebaseCorePlugin.l(
                    this.first as FlutterFirebaseCorePlugin,
                    this.second as TaskCompletionSource<*>
                )
            }
            6 -> {
                val sink = this.first as com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher
                sink.decoderReleased(this.second as String)
            }
            7 -> {
                (this.first as PayloadConsumer).accept(this.second as StreamPayload)
            }
            8 -> {
                // The holder's a and b fields become the two arguments of K on the second object.
                val holder = this.first as b_2.a_2
                (this.second as b_2).K(holder.a, holder.b)
            }
            else -> {
                // Every tag outside 0 to 8, negatives included, ends up here.
                androidx.compose.ui.platform.a_2.k_2.a(
                    this.first as androidx.compose.ui.platform.a_2,
                    this.second as LongSparseArray<*>
                )
            }
        }
    }
}
