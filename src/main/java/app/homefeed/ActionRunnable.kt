/*
 * Runs one of several unrelated deferred actions on a single untyped target, chosen by actionId
 * when run() is called, so one Runnable class can serve many call sites. The constructor only
 * stores the target and the id. run() casts the target to the type its branch expects, then calls
 * one method on it or passes it to a static helper. A target of the wrong type for its id throws
 * ClassCastException when run() executes, not when the runnable is built.
 */
package app.homefeed

import app.homefeed.ArticleFlowTextViewFragment as ArticleFlowFragment
import app.login.social.AuthProvider
import com.applovin.impl.x5_2
import spherical.SphericalGLSurfaceView
import com.google.android.gms.tasks.TaskCompletionSource
import com.evsanor.dravino.android.pageslider.PageSliderView
import com.evsanor.dravino.android.view.SearchView
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin
import org.prebid.mobile.rendering.views.webview.mraid.BaseJSInterface
import app.publications.hub.PublicationsHubViewModel
import app.player.RadioEvent
import app.player.RadioFragment

class ActionRunnable(
    val target: Any,
    val actionId: Int
) : Runnable {

    override fun run() {
        // Each branch returns right after its work, so no branch falls through into another. Any
        // id not listed, including negative values, reaches the else branch.
        when (actionId) {
            4 -> {
                val fragment = target as RadioFragment
                fragment.dispatchViewAction(RadioEvent.TtsInstalled())
                return
            }
            8 -> {
                val provider = target as AuthProvider
                provider.isEnabled = true
                return
            }
            1 -> {
                val fragment = target as ArticleFlowFragment
                fragment.updateLoading(false)
                return
            }
            6 -> {
                val searchView = target as SearchView
                searchView.hideKeyboard()
                return
            }
            11 -> {
                // The target is cast and handed to a static helper on its own class, not called as
                // an instance method.
                androidx.media3.exoplayer.rtsp.f_2.z(target as androidx.media3.exoplayer.rtsp.f_2)
                return
            }
            0 -> {
                val fragment = target as BookmarksFragment
                fragment.updateEmptyState()
                return
            }
            3 -> {
                x5_2.l(target as x5_2)
                return
            }
            2 -> {
                com.applovin.impl.sdk.j_2.o(target as com.applovin.impl.sdk.j_2)
                return
            }
            5 -> {
                val view = target as SphericalGLSurfaceView
                // Notify the listeners, then release the surface and its texture
                val surface = view.i
                // Listeners are called only when a surface is present. The texture is checked
                // separately, so a texture without a surface is still released.
                if (surface != null) {
                    for (listener in view.b) {
                        listener.y()
                    }
                }
                val texture = view.h
                if (texture != null) {
                    // The texture is released before the surface.
                    texture.release()
                }
                if (surface != null) {
                    surface.release()
                }
                // Clearing both fields means a repeated run finds nulls, so it neither notifies
                // the listeners nor releases anything a second time.
                view.h = null
                view.i = null
                return
            }
            12 -> {
                val sliderView = target as PageSliderView
                sliderView.resetToPages()
                return
            }
            10 -> {
                val viewModel = target as PublicationsHubViewModel
                viewModel.buildHubItems()
                return
            }
            9 -> {
                val jsInterface = target as BaseJSInterface
                jsInterface.d()
                return
            }
            7 -> {
                FlutterFirebaseFirestorePlugin.B(target as TaskCompletionSource<*>)
                return
            }
            else -> {
                // Every id not matched above runs the same teardown as id 5, so the target must be
                // a SphericalGLSurfaceView here as well.
                val view = target as spherical.SphericalGLSurfaceView
                // Notify the listeners, then release the surface and its texture
                val surface = view.i
                if (surface != null) {
                    for (listener in view.b) {
                        listener.y()
                    }
                }
                val texture = view.h
                if (texture != null) {
                    texture.release()
                }
                if (surface != null) {
                    surface.release()
                }
                view.h = null
                view.i = null
                return
            }
        }
    }
}
