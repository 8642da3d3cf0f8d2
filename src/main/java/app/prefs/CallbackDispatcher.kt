/*
 * Holds an untyped target and an integer kind, and each interface method casts target to the one
 * type it expects before acting on it, so a target that does not fit the method or kind fails with
 * ClassCastException at call time. accept, apply and handleHostCall branch on kind, while the
 * other overrides ignore kind and assume a single fixed target type. The work ranges from opening
 * sign-in during payment and showing error dialogs to turning feed JSON into Rx sources,
 * forwarding platform-channel messages, padding views for insets and running an index backfill
 * loop. The only stored state is the two constructor values; backfill reads and writes through the
 * stores it gets from its job.
 */
package app.prefs

import app.DraviNoApp
import app.articles.preview.GiftViewHolder
import app.audio.AudioChannelPlugin
import app.billing.BillingManager
import app.billingapi.PurchaseQuery
import app.bookmarks.collections.BookmarkCollectionsAdapter
import app.channel.ChannelResult
import app.channel.MessageChannel
import app.channel.MethodCall
import app.channel.MethodChannelResult
import app.channel.Reply
import app.compat.InsetsListener
import androidx.core.view.WindowInsetsCompat as WindowInsetsHolder
import app.core.FragmentCallbackW as NavigationMode
import app.core.OrderHelper
import app.decoration.PaymentOptionsFragment
import app.device.DeviceProfile
import app.dialogs.BookmarkEditDialog
import app.feed.items.DividerItem
import app.functions.Consumer2
import app.functions.ResultConsumer
import app.homefeed2.ArticleListProvider as CategoryGroup
import app.homefeed2.ProfileFeedSection
import app.index.DocumentBatch
import app.index.IndexBackfillJob
import app.layout.LayoutListener
import app.model.CollectionOffset
import app.model.DocumentId
import app.model.EditableDocument
import app.model.FieldIndexInfo
import app.mutations.PartialUpdate
import app.mutations.PendingOverlay
import app.navigation.Router
import app.playback.PlaybackController
import app.playback.PlaybackSnapshot
import app.player.BannerRefreshAdapter
import app.purchases.PurchasesRequest
import app.reactive.MediaRegions
import io.reactivex.Observable as Source
import app.settings.SettingsAllViewModel
import app.social.ArticleComments
import app.support.ActivityRegistry
import app.util.DebugLog
import app.util.ImageLoadCallback
import app.views.ViewFilter
import app.webviewer.BaseDialogFragment
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.exception.ResponseException
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Collections
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.videoplayer.Messages
import io.flutter.plugins.webviewflutter.PigeonApiCertificate
import io.flutter.plugins.webviewflutter.PigeonApiView
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import io.flutter.plugins.webviewflutter.PigeonApiWebView
import ch.laregione.app.R

// Shared callback object: `kind` selects which behaviour accept, apply and handleHostCall run for `target`.
class CallbackDispatcher(val target: Any, val kind: Int) :
    PaymentCallbacks.Listener,
    CategoryGroup.Listener,
    ResultConsumer,
    Consumer2,
    MessageChannel.MessageHandler,
    MediaRegions,
    LayoutListener.Callback,
    ImageLoadCallback,
    ActivityRegistry,
    ViewFilter.Matcher,
    InsetsListener,
    MethodChannelResult.CallHandler {

    // Opens the authorization screen and returns to payment once it is done.
    override fun onPaymentSignInRequired(reason: String) {
        // Throws ClassCastException unless target is a PaymentOptionsFragment.
        val c: BaseDialogFragment = target as PaymentOptionsFragment
        val bundle = Bundle()
        bundle.putBoolean("return_to_payment", true)
        val dialogRouter = c.dialogRouter
        // Without a dialog router the bundle is built but nothing is shown.
        if (dialogRouter != null) {
            val router = DraviNoApp.getExistingInstance().router
            // The request code is added only on this path, so the bundle handed to the factory
            // carries both it and the return flag.
            bundle.putInt("requestForResult", 2002)
            val fragment = router.fragmentFactory.createAuthorizationFragment(bundle)
            // The weak reference lets the authorization fragment point back at this payment
            // fragment without keeping it alive, and targetUid stores that fragment's uid
            // alongside it.
            fragment.cachedFragment = WeakReference(c)
            fragment.targetUid = c.uid
            // On large screens the fragment is shown in the router's child fragment manager and
            // nothing appears if that manager is null; otherwise it is added through the router in
            // DIALOG mode.
            if (DeviceProfile.isLargeScreen()) {
                val childFragmentManager = dialogRouter.childFragmentManager
                if (childFragmentManager != null) {
                    fragment.show(childFragmentManager, "AuthorizationFragment")
                }
            } else {
                dialogRouter.addFragmentWithTag(fragment, null, NavigationMode.DIALOG)
            }
        }
    }

    /**
     * The payload type depends on kind: a settings model for 2, a bitmap for 3, and a Throwable
     * for 13, 17 and every other kind. Any unlisted kind falls into the GiftViewHolder branch, so
     * its target and payload must fit that branch's casts.
     */
    override fun accept(o: Any?) {
        val c = target
        when(kind) {
            2 -> (c as ArticleDetailsView)
                    .let {
                        val settingsModel = o as SettingsAllViewModel
                        it.readingSettings = settingsModel.readingSettings
                        // The layout is reapplied for the article's page mode on every call, but
                        // relayout and invalidation run only once content is ready, so settings
                        // that arrive earlier are just stored.
                        it.applyLayout(it.article.pageMode)
                        if (it.isContentReady()) {
                            it.relayout()
                            it.invalidateContent()
                        }
                    }
            3 -> (c as BookmarkCollectionsAdapter.SummaryHolder)
                    .let {
                        val bitmap = o as Bitmap
                        val imageView = it.thumbnail
                        val layoutParams = imageView.layoutParams
                        // Keeps the bitmap's aspect ratio at the view's current height. For a
                        // 400×200 bitmap in a 100 px high view, 100/200 = 0.5 and 0.5 × 400 gives
                        // a width of 200. A view not yet laid out has height 0 and gets width 0.
                        val scale = bitmap.width * (imageView.height * 1f / bitmap.height)
                        layoutParams.width = scale.toInt()
                        imageView.layoutParams = layoutParams
                        imageView.setImageBitmap(bitmap)
                    }
            13 -> (c as BookmarkEditDialog)
                    .let {
                        val error = o as Throwable
                        // A null message becomes empty text. Only the exact message
                        // "BookmarkLimitPerIssueExceeded" is replaced by the localized string, and
                        // any other message is shown as it is.
                        val message = error.message ?: ""
                        it.dismissProgress()
                        val errorMessage =
                            if (message == "BookmarkLimitPerIssueExceeded") DraviNoApp.getExistingInstance()
                                .appContext.resources.getString(R.string.error_bookmark_limit_per_issue_exceeded)
                            else message
                        val dialogs = DraviNoApp.getExistingInstance().appDialogs
                        val context = it.context
                        val title = DraviNoApp.getExistingInstance()
                            .appContext.resources.getString(R.string.error_dialog_title)
                        dialogs.createSimpleAlert(
                            context,
                            title,
                            errorMessage
                        ).show()
                    }
            17 -> (c as OrderHelper)
                    .let {
                        val error = o as Throwable
                        // Only a ResponseException is passed on; any other error calls
                        // handleResponse with both arguments null.
                        if (error is ResponseException) {
                            it.handleResponse(null, error)
                        } else {
                            it.handleResponse(null, null)
                        }
                    }
            else -> (c as GiftViewHolder)
                    .let {
                        val error = o as Throwable
                        it.dismissProgress()
                        // The alert needs an activity found from the item view's context. If none
                        // is found, the progress is still dismissed but no alert appears.
                        val activity = Router.RouterResolver.findActivity(it.itemView.context)
                        if (activity != null) {
                            val message = error.message
                            val errorMessage = message ?: ""
                            val dialogs = DraviNoApp.getExistingInstance().appDialogs
                            val title = DraviNoApp.getExistingInstance()
                                .appContext.getString(R.string.error_dialog_title)
                            dialogs.createSimpleAlert(activity, title, errorMessage).show()
                        }
                    }
        }
    }

    /**
     * Kind 4 turns feed JSON into an Observable, kind 16 passes its input through, and every other
     * kind builds an ArticleComments loaded from target as a Service and the JSON object.
     */
    override fun apply(o: Any): Any = when(kind) {
        4 -> (target as ProfileFeedSection)
                .run {
                    val articles = (o as JsonElement).asJsonObject
                    // A missing "Articles" key and a non-array value both return an error
                    // Observable carrying an IOException instead of throwing.
                    if (!articles.has("Articles")) {
                        Source.error<Any>(IOException("Something went wrong"))
                    } else {
                        val articlesJsonElement = articles.get("Articles")
                        if (!articlesJsonElement.isJsonArray) {
                            Source.error<Any>(IOException("Something went wrong"))
                        } else {
                            val articlesArray = articlesJsonElement.asJsonArray
                            // An empty array sets isLoading, leaves lastToken as it was, and emits
                            // one list holding only a DividerItem.
                            if (articlesArray.size() == 0) {
                                isLoading = true
                                val feedItems = arrayListOf<Any>(DividerItem())
                                Source.just(feedItems)
                            } else {
                                // lastToken is updated only for a non-empty array, before the
                                // fetch for these ids starts.
                                lastToken = articles.get("Token").asString
                                fetchArticlesByIds(
                                    articlesArray,
                                    buildRequestParams()
                                )
                            }
                        }
                    }
                }
        16 -> o
        else -> ArticleComments().also {
            it.load(
                target as Service,
                (o as JsonElement).asJsonObject
            )
        }
    }

    /**
     * Queries purchases of product type "inapp" and routes the result to a BannerRefreshAdapter
     * built from the manager and the caller's callback.
     */
    override fun launchInAppBilling(callback: PurchasesRequest.Callback) {
        val c  = target as BillingManager
        c.billingClient.queryPurchasesAsync(
            PurchaseQuery.Builder().apply { productType = "inapp" }.build().productType,
            BannerRefreshAdapter(c, callback)
        )
    }

    override fun matchesAnyClass(view: View): Boolean {
        // Matches subclasses too, because isInstance is used. An empty array never matches.
        val c = target as Array<Class<*>>
        return c.any { it.isInstance(view) }
    }

    override fun handleHostCall(o: Any?, reply: Reply) {
        // Each kind forwards the message and reply to a static function of the matching API, with
        // target cast to that API. Any kind outside 5–10 goes to the web view API.
        when(kind) {
            5 -> GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.c(
                target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi, o, reply)
            6 -> SharedPreferencesAsyncApi.Companion.m(target as SharedPreferencesAsyncApi, o, reply)
            7 -> Messages.AndroidVideoPlayerApi.h(target as Messages.AndroidVideoPlayerApi, o, reply)
            8 -> PigeonApiCertificate.Companion.a(target as PigeonApiCertificate, o, reply)
            9 -> PigeonApiView.Companion.a(target as PigeonApiView, o, reply)
            10 -> PigeonApiWebSettings.Companion.j(target as PigeonApiWebSettings, o, reply)
            else -> PigeonApiWebView.Companion.q(target as PigeonApiWebView, o, reply)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannelResult.Result) {
        (target as AudioChannelPlugin)
            .let {
            val channelResult = result as ChannelResult
            // Any throwable from the handler is reported through the result as the "Unexpected
            // AndroidAudioError" error, with its message and the throwable, instead of
            // propagating.
            try {
                it.globalMethodHandler(call, channelResult)
            } catch (t: Throwable) {
                channelResult.error("Unexpected AndroidAudioError", t.message, t)
            }
        }
    }

    /**
     * The listener receives the snapshot's loading flag through both callbacks, in this order.
     */
    override fun invoke(o: Any) {
        val listener = o as PlaybackController.Listener
        val snapshot = target as PlaybackSnapshot
        listener.onLoadingChanged(snapshot.isLoading)
        listener.onIsLoadingChanged(snapshot.isLoading)
    }

    // Pads the target view by the system bars' top and bottom insets.
    override fun onApplyWindowInsets(insetsHolder: WindowInsetsHolder, view: View): WindowInsetsHolder {
        val c = target as View
        // If the conversion yields null, the padding is left untouched and the holder is still
        // returned.
        val insets = insetsHolder.toWindowInsets()
        if (insets != null) {
            // API 30 and later read the system-bar insets by type, and older versions use the
            // system window inset fields. Left and right padding are set to 0, replacing any
            // existing horizontal padding.
            val sdkInt = Build.VERSION.SDK_INT
            c.setPadding(
                0,
                if (sdkInt >= 30) insets.getInsets(WindowInsets.Type.systemBars()).top else insets.systemWindowInsetTop,
                0,
                if (sdkInt >= 30) insets.getInsets(WindowInsets.Type.systemBars()).bottom
                else insets.systemWindowInsetBottom
            )
        }
        // The holder is returned as received.
        return insetsHolder
    }

    // Indexes documents collection by collection until the entry budget is used up;
    // returns how many entries were processed.
    override fun backfill(): Int {
        val c = target as IndexBackfillJob
        val indexStoreProvider = c.indexStoreProvider
        val indexStore = indexStoreProvider.get()
        // The loop ends when the store has no next collection or hands back one already processed
        // in this run, so no collection is indexed twice per call.
        val processedCollections = HashSet<String>()
        // Budget example: with a maximum of 100, a first collection that changes 30 documents
        // leaves 70, and a second that changes 70 ends the loop, returning 100.
        var remainingCount = c.maxEntriesPerRun
        val totalCount = remainingCount
        while (remainingCount > 0) {
            val collection = indexStore.nextCollectionToUpdate()
            if (collection == null || processedCollections.contains(collection)) {
                break
            }
            DebugLog.debug("IndexBackfiller", "Processing collection: %s", collection)
            // Each collection gets a fresh store from the provider; the first store is used only
            // to pick the next collection.
            val collectionIndexStore = indexStoreProvider.get()
            val documentsView = c.documentsViewProvider.get()
            val existingOffset = collectionIndexStore.minOffsetFor(collection)
            // Fetches remote documents after the stored offset, capped at the remaining budget.
            // The returned map is filled further below.
            val documents = documentsView.remoteDocuments.getDocumentsAfter(collection, existingOffset, remainingCount)
            // Overlays are fetched only when budget remains after the remote documents. They start
            // after the offset's batch id and are capped by the leftover, so a budget of 50 with
            // 45 documents allows up to 5 overlays.
            val missingDocs: Map<DocumentId, PendingOverlay> =
                if (remainingCount - documents.size > 0) documentsView.overlays.getOverlaysAfter(
                    existingOffset.batchId,
                    remainingCount - documents.size,
                    collection
                )
                else HashMap()
            var largestBatchId = -1
            for (missingDoc in missingDocs.values) {
                // An overlay whose key is not already loaded gets a base document: the stored
                // remote document for a PartialUpdate, an empty document otherwise. Already loaded
                // documents stay as they are.
                if (!documents.containsKey(missingDoc.mutation.key)) {
                    val key = missingDoc.mutation.key
                    documents[key] =
                        if (missingDoc.mutation is PartialUpdate) documentsView.remoteDocuments.getDocument(key)
                        else EditableDocument.empty(key)
                }
                // largestBatchId stays -1 when there are no overlays.
                largestBatchId = Math.max(largestBatchId, missingDoc.largestBatchId)
            }
            // Runs with every loaded key before the views are computed.
            documentsView.fillMissingOverlays(missingDocs, documents.keys)
            val result = DocumentBatch.of(
                largestBatchId,
                documentsView.computeViews(documents, missingDocs, Collections.emptySet())
            )
            val changedDocuments = result.documents
            collectionIndexStore.updateEntries(changedDocuments)
            var latestOffset = existingOffset
            // The offset only moves forward, to the largest document offset among the changed
            // documents, starting from the stored one.
            for (entry in changedDocuments) {
                val documentOffset = FieldIndexInfo.Offsets.fromDocument(entry.value)
                if (documentOffset.compareTo(latestOffset) > 0) {
                    latestOffset = documentOffset
                }
            }
            // Taking the larger batch id means a result with -1, from having no overlays, keeps
            // the stored batch id.
            val offset = CollectionOffset(
                latestOffset.readTime,
                latestOffset.documentKey,
                Math.max(result.batchId, existingOffset.batchId)
            )
            DebugLog.debug("IndexBackfiller", "Updating offset: %s", offset)
            collectionIndexStore.updateCollectionOffset(collection, offset)
            // Overlay-added documents count against the budget too. Remote documents plus overlays
            // never exceed the remaining count, so the returned total never exceeds
            // maxEntriesPerRun.
            remainingCount -= changedDocuments.size()
            processedCollections.add(collection)
        }
        return totalCount - remainingCount
    }

    companion object {
        /** The service the app currently works with (the payment flow signs in against it). */
        @JvmStatic
        fun currentService(): Service? = app.layout.MultiHandler.currentService()
    }
}
