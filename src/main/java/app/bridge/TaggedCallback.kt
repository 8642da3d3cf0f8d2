package app.bridge

import android.text.TextUtils
import android.util.Pair

import androidx.media3.common.Metadata

import com.applovin.impl.e7_2
import com.applovin.impl.y4_2
import com.applovin.mediation.adapters.prebid.ParametersChecker
import com.applovin.mediation.adapters.prebid.managers.MaxNativeManager
// com.google.android.exoplayer2.Format (exoplayer-common, not served) was read only by c(), ExoPlayer 2's own MediaCodecUtil lambda
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.storage.StorageRegistrar
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

import io.flutter.plugins.webviewflutter.PigeonApiClientCertRequest
import io.flutter.plugins.webviewflutter.PigeonApiPermissionRequest
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import io.flutter.plugins.webviewflutter.PigeonApiWebView

import java.io.FileOutputStream

/**
 * Shared callback object: [__kind] selects what each callback does, [__tag] is the object it works on.
 */
class TaggedCallback(
    @JvmField val __tag: Any?,
    @JvmField val __kind: Int
) : mediautil.Listeners.Event, functions.Transform, ParametersChecker.OnError, firestoreutil.Function,
    com.google.firebase.components.ComponentFactory<Any?>, flow.EventSource.Listener, com.google.android.exoplayer2.mediacodec.MediaCodecRanking.e_2<Any?>, reactive.Function,
    channels.MessageChannel.Handler, reactive.Consumer, Continuation<Any?, Any?>, mediautil.Consumer,
    app.hotspot.HotspotManager.HotspotObserver {

    override fun accept(input: Any?) {
        val target = __tag
        when (__kind) {
            5 -> {
                val pair = input as Pair<*, *>
                val controller = target as app.featured.DefaultFeaturedContentRepository
                // The first element of the incoming Pair is compared with the current selection. Only when
                // it differs is the first element stored, the controller refreshed and a
                // SelectionChangedEvent posted, so repeating the same selection causes no refresh
                // or event.
                if (pair.first != controller.fetchTrigger) {
                    controller.fetchTrigger = pair.first as mirovik.MirovikInfo
                    controller.clearCache()
                    app.cache.EventBus.instance.post(events.SelectionChangedEvent())
                }
            }

            // Dispatch on __kind rather than on the callback interface, because one instance
            // serves many interfaces and accept(input) is shared by several of them. Any kind not
            // listed falls to the Entry branch, so an unknown kind surfaces as a
            // ClassCastException there.
            12 -> {
                val error = input as Throwable
                val view = target as NewspaperView
                val tree = logging.Logger.tree
                tree.tag(view.tag)
                tree.log(error)
            }

            13 -> {
                val thread = input as app.social.ArticleComments
                val view = target as BaseCommentsThreadView
                // Visibility 8 is View.GONE. The progress view is hidden before the new adapter is
                // built, so it does not stay on screen while render() runs.
                view.progressMessage.setVisibility(8)
                view.commentsModel = thread
                // The adapter is created from view.commentsModel after the assignment above, so it
                // always reflects the thread just received.
                view.commentsSource = app.bookmarks.collections.CommentThreadAdapter(view.commentsModel, view.messageHandler, view.service, view.sessionHolder.session.accountsEnabled)
                view.onLoadFailed()
            }

            16 -> {
                val error = input as Throwable
                val presenter = target as app.dialogs.BookmarkEditDialog
                presenter.dismissProgress()
                presenter.showError(error)
            }

            17 -> (target as dialogs.ProgressDialogHolder).dismiss()

            else -> {
                val entry = input as entries.Entry
                (target as com.google.common.collect.ImmutableList.Builder<Any?>).add(entry)
            }
        }
    }

    override fun apply(input: Any?): Any? {
        when (__kind) {
            1 -> return e7_2.d1(__tag as e7_2, input as y4_2)

            // CatalogUpdater's offline catalog (its only constructor of kind 3): the bundles go on as they are, with no
            // item load to save. The shrunk build merged Firestore's client builder under the same kind; nothing here
            // builds one, and the Firestore SDK runs its own.
            3 -> return input

            7 -> {
                val list = input as List<*>
                return (__tag as com.evsanor.dravino.android.core.catalog.CatalogRepository).load(list)
            }

            14 -> {
                // Appends the new collection to the cached collection list and writes the cache back
                val collection = input as Collection
                // This reads the whole "collections_cache" file and parses it as JSON. A missing
                // file, or content that is not a JSON array, throws here before anything is
                // written.
                val element: JsonElement = JsonParser()
                    .parse(app.files.IoUtils.readStreamToString(app.DraviNoApp.getExistingInstance().appContext.openFileInput("collections_cache")).toString())
                val asJsonArray: JsonArray = element.asJsonArray
                val json = JsonObject()
                json.addProperty("type", collection.type)
                json.addProperty("name", collection.name)
                json.addProperty("isPublic", collection.isPublic)
                // A non-empty server id takes precedence. offline_id is written only when id is
                // null or empty. When neither is present, the entry carries no identifier at all.
                if (!TextUtils.isEmpty(collection.collectionId)) {
                    json.addProperty("id", collection.collectionId)
                } else {
                    val offlineId: Long? = collection.offlineId
                    if (offlineId != null) {
                        json.addProperty("offline_id", offlineId)
                    }
                }
                asJsonArray.add(json)
                // Mode 0 is Context.MODE_PRIVATE, which replaces the file. The full array,
                // including the new entry, is written back. The stream is closed even if write
                // throws.
                val stream: FileOutputStream = app.DraviNoApp.getExistingInstance().appContext.openFileOutput("collections_cache", 0)
                stream.use { it.write(element.toString().toByteArray()) }
                return element
            }

            else -> return __tag as String
        }
    }

    override fun c(input: Any?): Int {
        // ExoPlayer 2 MediaCodecUtil's private codec score lambda (exoplayer 2 Format isn't served); nothing in the tree constructs TaggedCallback with a Format tag.
        throw UnsupportedOperationException("ExoPlayer 2 runs this itself: MediaCodecUtil scores a decoder for a format")
    }

    override fun onMessage(message: Any?, reply: channels.Reply) {
        when (__kind) {
            8 -> PigeonApiClientCertRequest.Companion.a(__tag as PigeonApiClientCertRequest, message, reply)
            9 -> PigeonApiPermissionRequest.Companion.a(__tag as PigeonApiPermissionRequest, message, reply)
            10 -> PigeonApiWebSettings.Companion.g(__tag as PigeonApiWebSettings, message, reply)
            else -> PigeonApiWebView.Companion.m(__tag as PigeonApiWebView, message, reply)
        }
    }

    override fun create(container: com.google.firebase.components.ComponentContainer): Any? {
        return StorageRegistrar.a(__tag as StorageRegistrar, container)
    }

    override fun invoke(listener: Any?) {
        (listener as androidx.media3.common.Player.Listener).onMetadata(__tag as Metadata)
    }

    override fun onError(code: Int, message: String?) {
        MaxNativeManager.a(__tag as MaxNativeManager, code, message)
    }

    override fun then(task: Task<Any?>): Any? {
        when (__kind) {
            15 -> {
                // Firestore Transaction's private read-versions continuation (firebase-firestore, not served); nothing in the tree constructs TaggedCallback with kind 15.
                throw UnsupportedOperationException("Firestore runs this itself: a transaction records the versions of the documents it read")
            }

            else -> {
                val successful = task.isSuccessful
                val taskCompletionSource = __tag as TaskCompletionSource<Any?>
                if (successful) {
                    taskCompletionSource.setResult(task.result)
                } else {
                    // A failed task carries an exception, so the !! holds on this path. The source
                    // is settled exactly once, with either the result or the exception.
                    taskCompletionSource.setException(task.exception!!)
                }
                return null
            }
        }
    }
}
