/*
 * Runs one of several deferred actions, chosen by the integer type, on an instance that each
 * branch casts to the class it expects; a type paired with the wrong instance fails with
 * ClassCastException when run. Type 0 produces a tile bitmap and hands it to its grid unless the
 * grid became loaded in the meantime. Type 4 stores an MRAID picture and reports failures through
 * the JS interface. The fallback branch takes a stream out of backoff and restarts it, asserting
 * the state before and after.
 */
package app.bitmap

import android.graphics.Bitmap
import androidx.media3.exoplayer.source.m_2
import app.homefeed.ArticleFlowTextViewFragment
import com.applovin.impl.a1_2
import com.applovin.impl.p8_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.remote.AbstractStream
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.newspaperview.BaseRenderView
import com.evsanor.dravino.android.pageslider.PageSliderView
import com.google.common.base.Preconditions
import io.flutter.plugins.firebase.storage.FlutterFirebaseStoragePlugin
import logging.Logger
import org.prebid.mobile.rendering.mraid.methods.MraidStorePicture
import org.prebid.mobile.rendering.sdk.ManagersResolver
import org.prebid.mobile.rendering.sdk.deviceData.managers.DeviceInfoImpl
import org.prebid.mobile.rendering.views.webview.mraid.BaseJSInterface
import app.player.RadioFragment
import app.analytics2.UiHelper
import tj.t_2
import unnamed.DispatchCallback
import app.layout.MultiHandler

class ActionRunnable(val instance: Any?, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val renderLoader = instance as TileGrid.Tile
                val pageTiles: TileGrid = renderLoader.grid()
                // A grid that is already loaded needs no tile bitmap, so the whole decode is
                // skipped.
                if (!pageTiles.loaded) {
                    var bitmap: Bitmap? = null
                    try {
                        // Decoding is tried first; rendering is only the fallback when decoding
                        // yields null.
                        bitmap = renderLoader.decodeBitmap()
                        if (bitmap == null) {
                            bitmap = renderLoader.renderBitmap()
                        }
                    } catch (e: OutOfMemoryError) {
                        Logger.error(e)
                    }
                    // loaded is read again after the slow decode or render: if the grid was marked
                    // loaded meanwhile, the new bitmap is recycled rather than attached.
                    val loaded = pageTiles.loaded
                    if (!loaded) {
                        // cached is cleared even when both decode and render gave null.
                        renderLoader.cached = false
                        if (bitmap != null) {
                            renderLoader.bitmap = bitmap
                            // The listener must be a DispatchCallback whose target is a
                            // BaseRenderView; postInvalidate queues the redraw and may be called
                            // from any thread.
                            val listener = pageTiles.listener
                            if (listener != null && !loaded) {
                                ((listener as DispatchCallback).target as BaseRenderView).postInvalidate()
                            }
                        }
                    } else bitmap?.recycle()
                }
            }

            1 -> (instance as ArticleFlowTextViewFragment).updateEmptyState(true)

            2 -> a1_2.g(instance as a1_2)

            3 -> (instance as RadioFragment).installTtsData(10 * 1000)

            4 -> {
                val picture = instance as MraidStorePicture
                val jsInterface: BaseJSInterface = picture.b
                try {
                    val deviceInfo: DeviceInfoImpl = ManagersResolver.a().a
                    // Without WRITE_EXTERNAL_STORAGE nothing is stored and the JS interface is
                    // called with the storePicture action name instead.
                    if (!deviceInfo.c("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        jsInterface.e("store_picture", "storePicture")
                    } else deviceInfo.d(picture.c)
                } catch (exception: Exception) {
                    jsInterface.e("Failed to store picture", "storePicture")
                    MultiHandler.logException(exception, StringBuilder("Failed to store picture: "), "MraidStorePicture")
                }
            }

            5 -> FlutterFirebaseStoragePlugin.w(instance as TaskCompletionSource<*>)

            6 -> {
                val view = instance as NewspaperView
                // Called before mainHandler is read, so the post below has a handler to go to.
                UiHelper.ensureMainHandler()
                UiHelper.mainHandler.post(p8_2(view, 4))
            }

            7 -> (instance as PageSliderView).applyPendingUpdate()

            8 -> (instance as m_2).y()

            else -> {
                val stream = instance as AbstractStream
                val state = stream.i
                // Guava's checkState throws IllegalStateException with the formatted state if the
                // stream is not in Backoff, so this branch must only run while the stream is
                // backing off.
                Preconditions.checkState(state == t_2.Backoff, "State should still be backoff but was %s", state)
                // The state is reset to Initial before g() runs; afterwards d() must report true
                // or checkState throws.
                stream.i = t_2.Initial
                stream.g()
                Preconditions.checkState(stream.d(), "Stream should have started")
            }
        }
    }
}
