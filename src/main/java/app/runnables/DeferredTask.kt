/*
 * Implements a Runnable that picks one of several actions by kind and casts target to the type
 * that action needs. Kinds 0 to 10 are handled explicitly, and any other value filters a
 * SearchAutoComplete. Several branches only hand target to a static method of its own class.
 */
package app.runnables

import com.applovin.impl.b8_2
import com.applovin.impl.q1_2
import com.applovin.impl.sdk.j_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.dravino.android.search.SearchAutoComplete
import content.ContentView
import d00.l_2
import com.evsanor.dravino.android.newspaperview.databinding.ArticleImageGalleryBinding as PagerBinding
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import app.article3.ArticleImageGalleryFragment as PagerController
import pj.i1_2
import app.core.Resource

class DeferredTask(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        val kind = this.kind
        val target = target
        when (kind) {
            0 -> {
                 // Kind 0 posts the target list as a successful Resource, with false as its second
                 // argument.
                 NavHost.postResult(Resource.Success(target as MutableList<String?>, false))
            }
            1 -> {
                 b8_2.b(target as b8_2)
            }
            2 -> {
                 q1_2.A(target as q1_2)
            }
            3 -> {
                 j_2.r(target as j_2)
            }
            4 -> {
                 com.applovin.impl.sdk.network.b_2.d(target as com.applovin.impl.sdk.network.b_2)
            }
            5 -> {
                val holder = target as l_2
                val httpTask = holder.e
                if (httpTask != null) {
                    val state = httpTask.a
                    // holder.e.a() is called only when e is present and its state has neither d
                    // nor c set. holder.d is nulled in every case.
                    if (!state.d && !state.c) {
                        httpTask.a()
                    }
                }
                holder.d = null
            }
            6 -> {
                val articleDetailsView: ArticleDetailsView = target as ArticleDetailsView
                val maxWidth: Int = articleDetailsView.getImageMaxWidth()
                // Images are laid out at the view's current maximum image width.
                articleDetailsView.layoutImages(maxWidth);
            }
            7 -> {
                 FlutterFirebasePluginRegistry.a(target as TaskCompletionSource<Void>)
            }
            8 -> {
                 val readPresenter = target as PagerController
                 readPresenter.navigate(1);
                 val handler = readPresenter.mainHandler
                // For example, with pageCount 5 and current item 2, 3 < 4 holds, so the check is
                // reposted 950 ms later. At item 3, 4 < 4 fails and the check is only removed.
                // Removing before posting leaves at most one pending copy.
                if ((readPresenter.binding as PagerBinding).articleGallery.getCurrentItem() + 1 < readPresenter.pageCount - 1) {
                    handler.removeCallbacks(readPresenter.checkReadyRunnable)
                    handler.postDelayed(readPresenter.checkReadyRunnable, 950)
                } else {
                    handler.removeCallbacks(readPresenter.checkReadyRunnable)
                }
            }
            // Kind 9 creates the table. Plain CREATE TABLE fails in SQLite if the table already
            // exists.
            9 -> (target as i1_2).a.execSQL("CREATE TABLE remote_documents (path TEXT PRIMARY KEY, contents BLOB)")
            10 -> {
                val callback: ContentView.Callback = target as ContentView.Callback
                // Kind 10 asks the controller of the callback's outer view to update.
                callback.outer.controller.update()
            }
            else -> {
                // Reached for any kind outside 0 to 10.
                SearchAutoComplete.performFilter(target as SearchAutoComplete)
            }
        }
    }
}
