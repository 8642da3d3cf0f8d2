/*
 * A single callback class dispatches on the int kind chosen at construction and acts on one target
 * object whose type depends on that kind. As a consumer it routes radio playlists, catalogue
 * lists, download progress, errors and cache resets to the target. As a message handler it
 * forwards Flutter host API calls. Its other entry points refresh a feed, notify a player
 * listener, or turn a Firestore task result into a list. Each branch casts target and input to the
 * types its kind expects, so a kind paired with the wrong target fails at the first cast.
 */
package app.bridge

import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.issue.RouteHandler as RadioPlaylist
import app.bridge.q1_2
import app.dialogs.CollectionsDialog
import com.applovin.impl.e9_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.remote.g_2
import com.google.firebase.firestore.remote.k_2
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import app.core.Resource
import app.events.DownloadPartEvent
import feed.FeedFragment
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.webviewflutter.PigeonApiFlutterAssetManager
import io.flutter.plugins.webviewflutter.PigeonApiSslError
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient
import io.flutter.plugins.webviewflutter.PigeonApiWebView
import app.collections.loader.CollectionsLoader
import org.prebid.mobile.rendering.views.VolumeControlView
import app.player.RadioViewState as RadioEvent
import app.player.RadioViewModel
import tasks.SwitchingRunnable

class SwitchingCallback(val target: Any, val kind: Int): y4.j_2.a_2<Any>, u00.e_2<Any>, VolumeControlView.VolumeControlListener, vz.b_2.c_2<Any?>, SwipeRefreshLayout.OnRefreshListener, Continuation<sk.i_2, Any> {
    override fun accept(p0: Any) {
        when (kind) {
            1 -> {
                // The item list is rebuilt first. Then the new playlist is posted together with
                // the view model's content repository, player state and current article.
                val playlist = p0 as RadioPlaylist
                (target as RadioViewModel).run {
                    buildItemList()
                    postEvent(RadioEvent.NewRadioData(
                        playlist, contentRepository, playerState, currentArticle
                    ))
                }
            }
            2 -> {
                (target as CatalogUpdater).update(p0 as List<Nothing>)
            }
            13 -> {
                val data = p0 as DownloadPartEvent
                val view = target as NewspaperView
                // The event is handled only while the view is not finishing, the event's
                // publication is the very same object as the view's item (identity, not equality),
                // and a render view exists; events for other publications are dropped.
                if (!view.isFinishing &&
                    data.publication === view.item &&
                    view.renderView != null) {
                    // Matching uses the whole flag value. Flags 16 and 128, and flags 4 and 2048,
                    // post work to the UI thread, while flag 8 reloads the issue on the calling
                    // thread. Any other value, such as the combination 16 + 8 = 24, matches no
                    // branch and does nothing.
                    when (data.flag) {
                        16,
                        128 -> view.runOnUiThread(SwitchingRunnable(9, view, data))

                        8 -> view.loadIssue(true)

                        4,
                        2048 -> {
                            view.runOnUiThread(e9_2(view, 6))
                        }
                    }
                }
            }
            14 -> {
                // Shows the throwable's message as a long toast in the comments view's context.
                Toast.makeText((target as BaseCommentsThreadView).context, (p0 as Throwable).message, Toast.LENGTH_LONG).show()
            }
            15 -> {
                (target as CollectionsLoader).cachedJson = null
            }
            else -> {
                (target as CollectionsDialog).showError(p0 as Throwable)
            }
        }
    }

    override fun e(p0: Any?, p1: vz.a_2<Any?>) {
        // Kinds 4 to 11 each pick one Flutter host API handler for the message and reply, and any
        // other kind goes to the web view handler. The target must be an instance of the API that
        // its kind names.
        when (kind) {
            4 -> GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.f(target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi, p0, p1)
            5 -> GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.h(target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi, p0, p1)
            6 -> Messages.InAppPurchaseApi.h(target as Messages.InAppPurchaseApi, p0, p1)
            7 -> io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi.f(target as io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi, p0, p1)
            8 -> io.flutter.plugins.videoplayer.Messages.AndroidVideoPlayerApi.c(target as io.flutter.plugins.videoplayer.Messages.AndroidVideoPlayerApi, p0, p1)
            9 -> PigeonApiFlutterAssetManager.Companion.b(target as PigeonApiFlutterAssetManager, p0, p1)
            10 -> PigeonApiSslError.Companion.a(target as PigeonApiSslError, p0, p1)
            11 -> PigeonApiWebChromeClient.Companion.d(target as PigeonApiWebChromeClient, p0, p1)
            else -> PigeonApiWebView.Companion.c(target as PigeonApiWebView, p0, p1)
        }
    }

    /**
     * Passes the target's n to the listener whatever kind holds.
     */
    override fun invoke(p0: Any) {
        (p0 as androidx.media3.common.Player.Listener).onPlaybackSuppressionReasonChanged((target as q1_2).n)
    }

    override fun onRefresh() {
        (target as FeedFragment).pageViewModel().loader.run {
            // The state becomes Loading before reload starts, so observers of state see the
            // loading step ahead of the reload's own updates.
            state.value = Resource.Loading()
            reload()
        }
    }

    override fun then(p0: Task<sk.i_2>): Any {
        val client = target as g_2
        // On success, entries 0 to H()-1 are each converted with the version derived from E(); a
        // count of 0 yields an empty list.
        if (p0.isSuccessful) {
            val result = p0.result as sk.i_2
            val version = k_2.f(result.E())
            val max = result.H()
            // The list is presized to the entry count H().
            val list = ArrayList<Any>(max)
            var index = 0
            while (index < max) {
                val item = k_2.d(result.G(index), version)
                list.add(item)
                index++
            }
            return list
        } else {
            // An UNAUTHENTICATED Firestore error first calls w0 on both b and c of the client's c.
            // Every failure then rethrows the task's exception, so the continuation's own task
            // fails with it.
            if (p0.exception is FirebaseFirestoreException &&
                (p0.exception as FirebaseFirestoreException).b == FirebaseFirestoreException.Code.UNAUTHENTICATED) {
                val provider = client.c
                provider.b.w0()
                provider.c.w0()
            }
            throw p0.exception!!
        }
    }
}
