/*
 * Bundles many small callbacks in one class. Each callback casts target to the object it serves,
 * and accept, apply and e pick their behaviour by kind, so a kind a method has no case for falls
 * into that method's else branch with its own casts. The accept and apply cases feed loaded data
 * into screens and stores: radio images, popup and article collections, collection forms, section
 * pages, catalog searches and profiles. They also post bus events and run the subscription check
 * that decides whether an order proceeds or a dialog is shown. e hands Flutter plugin messages to
 * the host API handler chosen by kind, c reports a video ad impression, and j evaluates a
 * piecewise curve from parameters held in target.
 */
package com.evsanor.dravino.android.core.analytics.customprofiles

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.text.TextUtils

import androidx.appcompat.app.AlertDialog

import app.DraviNoApp

import app.layout4.Article

import app.collections.loader.CollectionsLoader

import app.cache.EventBus

import callbacks.RequestHandler

import catalog.CatalogRepository

import ch.laregione.app.R

import app.events.BusEvent as CollectionAction
import collectionactions.SelectionEvent
import com.evsanor.dravino.android.core.analytics.customprofiles.AnalyticProfile as ProfileDescriptor

import app.dialogs.BookmarkEditDialog as CollectionOptionsView

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

import events.ArticleUpdatedEvent
import events.ProfileChanged as UpdateEvent

import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient

import java.io.IOException

import app.download.LibraryDownloader

import listutil.ListUtils

import logging.ErrorLogger

import app.core.ActionClickListener
import app.core.DialogActivityListener
import app.core.DialogDisableListener
import app.core.DialogRetryListener
import app.core.DismissClickListener
import app.core.OrderHelper
import app.core.SubscriptionState
import app.core.ValueHolder

import org.prebid.mobile.rendering.models.CreativeVisibilityTracker
import org.prebid.mobile.rendering.models.internal.VisibilityTrackerResult
import org.prebid.mobile.rendering.video.VideoAdEvent
import org.prebid.mobile.rendering.video.VideoCreative

import app.article.popup.SmartPopupWindow

import prefs.DialogPreferences

import app.player.RadioViewModel
import app.player.RadioViewState

import sectionitems.EmptySectionItem

import app.homefeed2.CategoryFeedSection as SectionLoader

import app.dialog.TrialPresenter as TrialOfferController

import web.PurchaseDialog

/**
 * Shared callback implementation; [kind] selects which behaviour runs for the given [target].
 */
class TaskCallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) :
    u00.i_2<Any?, Any?>, u00.e_2<Any?>, h1.h, CreativeVisibilityTracker.VisibilityTrackerListener,
    vz.b_2.c_2<Any?>, u00.b_2<Any?, Any?>, androidx.media3.common.util.ListenerSet.Event<Any?>, uz.k_2.b_2 {

    /**
     * Ignores eventTime and timestamp and fixes kind at 18, which has no case in accept, apply or
     * e, so those methods would take their else branches.
     */
    constructor(eventTime: androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime?, target: Any?, timestamp: Long) : this(target, 18)

    /**
     * Cases are chosen by kind; each casts value and target, so a value of the wrong type throws
     * ClassCastException.
     */
    override fun accept(value: Any?) {
        when (kind) {
            1 -> {
                val bitmap = value as Bitmap
                val viewModel = target as RadioViewModel
                viewModel.postEvent(RadioViewState.ArticleImageChanged(bitmap))
            }
            2 -> {
                val element = value as JsonElement
                val popup = target as SmartPopupWindow
                popup.jsonData = element
                // The popup's data is replaced first, and updateCollections then gets an empty
                // array together with the new data.
                popup.updateCollections(JsonArray(), popup.jsonData)
            }
            13 -> {
                // The throwable is passed to t80.a_2.a, then its message, which may be null, goes
                // to the listener's onError.
                val error = value as Throwable
                t80.a_2.a(error)
                val message = error.message
                (target as RequestHandler.Listener).onError(message)
            }
            14 -> {
                // Only the type of the event is checked; any ProfileChanged calls
                // showTrialOffer(false).
                value as UpdateEvent
                (target as TrialOfferController).showTrialOffer(false)
            }
            16 -> {
                val element = value as JsonElement
                val loader = target as app.collections.loader.LocalCollectionsLoader
                // The article's selected ids are taken from the response's collections array, then
                // an ArticleUpdatedEvent carries the same article on the bus.
                val collections = element.asJsonObject.getAsJsonArray("collections")
                val article: Article = loader.store
                article.setSelectedIdsFromJson(collections)
                EventBus.instance.post(ArticleUpdatedEvent(article))
            }
            17 -> {
                val action = value as CollectionAction
                val view = target as CollectionOptionsView
                val type = action.type
                // lazy keeps action.collection!! from running for types that don't read it, so
                // types 1 and 5 work with a null collection while 0 and 3 throw on one.
                val collection: Collection by lazy { action.collection!! }
                // Type 0 (a delete button) asks to delete the collection, 1 resets the form for a new one, 3 fills the form
                // with the existing collection, and 5 closes the view. Other types do nothing.
                if (type != 0) {
                    if (type != 1) {
                        if (type != 3) {
                            if (type == 5) {
                                // The options view closes back to the list, where the selection changed.
                                view.hideKeyboard()
                            }
                        } else {
                            // Type 3 first resets the form like type 1, then fills it; the delete
                            // button is hidden, then shown again only for a collection of type 2
                            // (View.GONE is 8, View.VISIBLE is 0).
                            view.showViews(8, 0, 8, R.string.collection_options)
                            view.labelNameInput.editText!!.setText(null)
                            view.labelNameInput.setError(null)
                            view.deleteLabelButton.setVisibility(View.GONE)
                            view.deleteLabelButton.setVisibility(if (collection.type != 2) 8 else 0)
                            view.labelNameInput.editText!!.setText(collection.name)
                            view.labelNameInput.setError(null)
                            view.makePublicCheck.setChecked(collection.isPublic)
                            // Type 3 stores the collection on the view, while type 1 leaves
                            // view.collection unchanged.
                            view.collection = collection
                        }
                    } else {
                        view.showViews(8, 0, 8, R.string.collection_options)
                        view.labelNameInput.editText!!.setText(null)
                        view.labelNameInput.setError(null)
                        view.deleteLabelButton.setVisibility(View.GONE)
                    }
                } else {
                    view.deleteCollection(collection, null, false)
                }
            }
            // value is the result of the order check and target the OrderHelper. Without a
            // subscription or service, an error dialog offers retry. A successful check proceeds.
            // A trial with credits shows the credits dialog. A non-trial subscription whose status
            // is not 1 and that the service does not report as subscribed leads to a purchase page
            // or notice. Anything else proceeds.
            19 -> {
                val helper = target as OrderHelper
                val success = value as Boolean
                val subscription: SubscriptionState? = helper.account.subscription
                val dialogPreferences: DialogPreferences = helper.config.dialogPreferences
                // One holder is shared by the listeners of whichever dialog is shown below.
                val dismissed = ValueHolder(false)
                if (subscription != null && helper.account.service != null) {
                    if (success) {
                        helper.proceed()
                    } else if (subscription.credits > 0 && subscription.isTrial && !subscription.isExpired() &&
                        !dialogPreferences.isSuppressed() && helper.settings.accountSettings.showCreditsDialog
                    ) {
                        // The message lines up label and value with two tabs, with a blank line
                        // between the plan and the credits. Example: credits 3 gives the plan
                        // label and trial text, then the credits label and the resource formatted
                        // with 3.
                        val message = helper.activity.getString(R.string.subscription_plan) + "\t\t" +
                            helper.activity.getString(R.string.trial_subscription) + "\n\n" +
                            helper.activity.getString(R.string.remaining_credits) + "\t\t" +
                            helper.activity.getString(R.string.remaining_credits_format, subscription.credits)
                        // For a finishing activity nothing is shown, and nothing else happens in
                        // this branch.
                        if (!helper.activity.isFinishing) {
                            val builder = androidx.appcompat.app.AlertDialog.Builder(helper.activity)
                                .setTitle(helper.activity.getString(R.string.account_status))
                            val params: AlertDialog.Builder = builder
                            params.setMessage(message)
                            params.setCancelable(true)
                            builder.setPositiveButton(
                                helper.activity.getString(R.string.btn_confirm),
                                DialogRetryListener(helper, dismissed)
                            )
                            builder.setNegativeButton(
                                helper.activity.getString(R.string.btn_cancel),
                                DialogDisableListener(helper, dismissed)
                            )
                            builder.show()
                        }
                    } else if (subscription.status != 1 && !subscription.isTrial &&
                        !helper.account.service.hasSubscription()
                    ) {
                        val activity: Activity = helper.activity
                        if (!activity.isFinishing) {
                            // A purchase URL on the subscription wins; analytics.cancelDownloads()
                            // runs before the PurchaseDialog, with no listener set, loads it.
                            if (!TextUtils.isEmpty(subscription.purchaseUrl)) {
                                val url = subscription.purchaseUrl
                                DraviNoApp.getInstance().analytics.cancelDownloads()
                                val service: Service = helper.account.service
                                val dialog = PurchaseDialog(helper.activity, null, service)
                                dialog.listener = null
                                dialog.load(url)
                            } else {
                                val url = helper.settings.links.subscriptionUrl
                                // An empty configured subscription URL falls back to a plain
                                // notice whose button uses DialogActivityListener.
                                if (!url.isEmpty()) {
                                    DraviNoApp.getInstance().router.openInWebViewer(activity, url)
                                } else {
                                    val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
                                        .setTitle(activity.getString(R.string.account_status))
                                    val text = activity.getString(R.string.dlg_inactive_subscription)
                                    builder.setMessage(text)
                                    builder.setPositiveButton(
                                        activity.getString(R.string.btn_ok),
                                        DialogActivityListener(helper, dismissed)
                                    )
                                    builder.show()
                                }
                            }
                        }
                    } else {
                        helper.proceed()
                    }
                } else if (!helper.activity.isFinishing) {
                    val builder = androidx.appcompat.app.AlertDialog.Builder(helper.activity)
                    builder.setTitle(R.string.error_dialog_title)
                    builder.setMessage(R.string.error_contacting_server)
                    builder.setPositiveButton(R.string.btn_retry, ActionClickListener(helper, dismissed))
                        .setNegativeButton(R.string.btn_cancel, DismissClickListener(helper, dismissed)).show()
                }
            }
            20 -> {
                val ready = value as Boolean
                val downloader = target as LibraryDownloader
                // Queued tasks run only when value is true and the network is connected; otherwise
                // they are left untouched.
                if (ready && app.core.NetworkUtils.isConnected()) {
                    for (task in downloader.tasks) {
                        task.execute()
                    }
                }
            }
            22 -> {
                val items = value as IntArray
                // target must be a String; it goes into the SelectionEvent together with the
                // selected values.
                EventBus.instance.post(SelectionEvent(target as String, items))
            }
            else -> {
                // All kinds without a case here, including 18, treat target as an ErrorLogger: its
                // tag is passed to tree.n before the throwable is passed to tree.d.
                val error = value as Throwable
                val logger = target as ErrorLogger
                val tree = t80.a_2.a
                tree.n(logger.tag)
                tree.d(error)
            }
        }
    }

    /**
     * This two-argument form ignores kind: target must be a Kotlin function of two arguments, and
     * its result is discarded.
     */
    override fun accept(first: Any?, second: Any?) {
        val function = target as (Any?, Any?) -> Any?
        function.invoke(first, second)
    }

    /**
     * Cases are chosen by kind; kinds without a case of their own parse a section page.
     */
    override fun apply(value: Any?): Any? {
        when (kind) {
            0 -> {
                val descriptor = value as ProfileDescriptor
                val manager = target as ProfileManager
                // The profile is looked up by the descriptor's id and version in the manager's
                // profileStore, and p() is applied to the lookup.
                return manager.getProfile(descriptor.id, descriptor.version, manager.profileStore).p()
            }
            3 -> {
                val list = value as List<*>
                // The catalog search gets an empty query, a null second argument and the list.
                return (target as CatalogRepository).search("", null, list)
            }
            22 -> {
                // The article's social counters (social/get) are announced, then handed on.
                accept(value)
                return value
            }
            16 -> {
                // The article's collections after a save become its selection (the bookmark it shows).
                val collections = (value as JsonElement).asJsonObject.getAsJsonArray("collections")
                (target as app.collections.loader.LocalCollectionsLoader).store.setSelectedIdsFromJson(collections)
                // Unlike accept's kind 16, no ArticleUpdatedEvent is posted here, and the array
                // itself is returned to the caller.
                return collections
            }
            else -> {
                val element = value as JsonElement
                val loader = target as SectionLoader
                val result: q00.r_2<*>
                // A JSON null sets isLoading to true and yields an empty list through q00.r_2.h.
                if (element.isJsonNull) {
                    loader.isLoading = true
                    result = q00.r_2.h(ArrayList<Any?>())
                } else {
                    val jsonObject: JsonObject = element.asJsonObject
                    // Only an "items" member that is an array is read; a missing or non-array one
                    // sets isLoading and passes an IOException to q00.r_2.g.
                    if (jsonObject.has("items") && jsonObject.get("items").isJsonArray) {
                        val items: JsonArray = jsonObject.get("items").asJsonArray
                        if (items.size() == 0) {
                            loader.isLoading = true
                            val list = ArrayList<Any?>()
                            // An empty page adds an EmptySectionItem only when
                            // ListUtils.getItem(1, loader.items) is not one already.
                            if (ListUtils.getItem(1, loader.items) !is EmptySectionItem) {
                                list.add(EmptySectionItem())
                            }
                            result = q00.r_2.h(list)
                        } else {
                            // The offset grows by the number of ids received before they are
                            // fetched, and isLoading is not touched. Example: offset 20 and 10 ids
                            // give 30.
                            loader.loadedOffset += items.size()
                            result = loader.fetchArticlesByIds(items, loader.buildRequestParams())
                        }
                    } else {
                        loader.isLoading = true
                        result = q00.r_2.g<Any?>(IOException("Something went wrong"))
                    }
                }
                return result
            }
        }
    }

    /**
     * target is the VideoCreative; the impression is reported only when both c and d of the result
     * are true, after which b() runs on i and i is cleared.
     */
    override fun c(result: VisibilityTrackerResult) {
        val creative = target as VideoCreative
        if (result.c && result.d) {
            creative.j.c(VideoAdEvent.Event.AD_IMPRESSION)
            creative.i.b()
            creative.i = null
        }
    }

    /**
     * Routes a Flutter message and its reply to the static handler of the host API in target: 7
     * Firestore, 8 Storage, 9 in-app purchase, 10 shared preferences, 11 URL launcher, and any
     * other kind the WebChromeClient API.
     */
    override fun e(message: Any?, reply: vz.a_2<Any?>) {
        when (kind) {
            7 -> GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.k(
                target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi,
                message, reply
            )
            8 -> GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.k(
                target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi,
                message, reply
            )
            9 -> Messages.InAppPurchaseApi.b(target as Messages.InAppPurchaseApi, message, reply)
            10 -> io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi.b(
                target as io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi,
                message, reply
            )
            11 -> io.flutter.plugins.urllauncher.Messages.UrlLauncherApi.b(
                target as io.flutter.plugins.urllauncher.Messages.UrlLauncherApi,
                message, reply
            )
            else -> PigeonApiWebChromeClient.Companion.a(target as PigeonApiWebChromeClient, message, reply)
        }
    }

    override fun invoke(listener: Any) {
        // The only effect is the cast, which throws ClassCastException for a listener that is not
        // an AnalyticsListener.
        listener as androidx.media3.exoplayer.analytics.AnalyticsListener
    }

    /**
     * Evaluates a two-piece curve with parameters from target: (b·x + c)^a + f from e upward, and
     * d·x + g below e. Example: a = 2, b = 1, c = 0, f = 0, d = 0.5, g = 0 and e = 1 give 9 for x
     * = 3 and 0.25 for x = 0.5.
     */
    override fun j(x: Double): Double {
        val parameters = target as h1.o_2
        val b = parameters.b
        val y: Double
        if (x >= parameters.e) {
            y = Math.pow(b * x + parameters.c, parameters.a) + parameters.f
        } else {
            val linear = parameters.d * x
            y = parameters.g + linear
        }
        return y
    }
}
