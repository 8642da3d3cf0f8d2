/*
 * A single class implements many callback interfaces and dispatches each call on the int kind
 * given at construction, casting a single target to the type that kind expects. As a consumer it
 * handles loaded screens, network errors, highlighting of radio articles, trial errors, cover
 * layouts, collection lists, device registration, cache eviction and service selection. apply maps
 * JSON, issues and analytic profiles, and the two-argument apply merges two lists. Its remaining
 * entry points forward Flutter host API messages, report SDK initialization, finish an activity or
 * notify a player listener. A kind and target that do not match fail at the first cast.
 */
package app.bridge

import app.events.BusEvent as CollectionAction
import activities.HostActivity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import app.issue.IssueNavigator as ArticleGrid
import app.cache.EventBus
import app.auth2.DeviceAuthController
import app.banner.CatalogCache
import app.bridge.q1_2
import ch.laregione.app.R
import app.dialogs.CollectionsDialog
import com.pellerix.pellerix_sdk_flutter.PellerixSdkWrapper
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.analytics.customprofiles.AnalyticProfile
import com.evsanor.dravino.android.core.analytics.customprofiles.ProfileManager
import com.evsanor.dravino.android.core.catalog.CatalogLayout
import common.DialogHelper
import covers.CoverLayoutView
import di.ServiceLocator
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.webviewflutter.PigeonApiFlutterAssetManager
import io.flutter.plugins.webviewflutter.PigeonApiWebView
import lists.ListResults
import loading.LoadingController
import org.json.JSONArray
import org.prebid.mobile.api.data.InitializationStatus
import org.prebid.mobile.rendering.listeners.SdkInitializationListener
import screens.ScreenAction
import screens.ScreenViewModel
import services.ServicePresenter
import app.dialog.TrialPresenter as TrialDialog
import trial.TrialDialogListener
import app.publications2.DialogClickListener

class SwitchingHandler(val target: Any, val kind: Int): y4.j_2.a_2<Any>, u00.e_2<Any>, p.a_2<Any, Any>, u00.i_2<Any, Any>, vz.b_2.c_2<Any?>, SdkInitializationListener, DialogHelper.CloseListener, androidx.media3.common.util.ListenerSet.Event<Any>, u00.c_2<Any?, Any?, Any> {
    /**
     * The event time is not kept: the list becomes the target and kind is 19, for which invoke
     * does nothing.
     */
    constructor(eventTime: androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime, list: List<*>) : this(list, 19)
    override fun apply(p0: Any): Any {
        // Kind 2 passes the JSON array to the target's A. Any kind other than 2 and 14 looks up a
        // profile by the given profile's id and version in the manager's own store and returns p()
        // of the result.
        when (kind) {
            2 -> {
                return com.applovin.impl.sdk.ad.b_2.A(target as com.applovin.impl.sdk.ad.b_2, p0 as JSONArray)
            }
            // The radio issue of the open newspaper arrived: its articles are marked (see accept), the issue passes on.
            14 -> {
                accept(p0)
                return p0
            }
            else -> {
                val profile = p0 as AnalyticProfile
                val manager = target as ProfileManager
                return manager.getProfile(profile.id, profile.version, manager.profileStore).p()
            }
        }
    }

    /**
     * Returns the target itself after filling in its items. The first list is used unless it is
     * null or empty, in which case the second list, which may be null, replaces it.
     */
    override fun apply(p0: Any?, p1: Any?): Any {
        val list = p0 as List<Nothing>?
        val fallback = p1 as List<Nothing>?
        val result = target as ListResults.Combined
        result.content.items = list
        // For example, an empty first list and a three-item fallback leave three items, while a
        // null fallback leaves the items null.
        if (list == null || list.isEmpty()) {
            result.content.items = fallback
        }
        return result
    }

    override fun a(status: InitializationStatus) {
        // The status is converted first. The target must be a SwitchingAction whose own target is
        // a vz.k_2.d_2, and the converted result goes to that inner target.
        val result = l60.b_2.a_2.a(status)
        PellerixSdkWrapper.a((target as SwitchingAction).target as vz.k_2.d_2, result)
    }

    override fun accept(p0: Any) {
        when (kind) {
            // The loaded items themselves are not passed on; the screen only receives an
            // ItemsLoaded action.
            1 -> {
                (target as ScreenViewModel).handle(ScreenAction.ItemsLoaded())
            }
            5 -> {
                // The error is passed to t80.a_2.a, and a short network-error toast is shown from
                // the service locator's context before the controller is reset.
                val error = p0 as Throwable
                val controller = target as LoadingController
                t80.a_2.a(error)
                Toast.makeText(ServiceLocator.instance().context,
                    ServiceLocator.instance().context.getString(R.string.error_network_error),
                    Toast.LENGTH_SHORT).show()
                // reset runs while suppressUpdates is set, and update then runs once with it
                // cleared.
                controller.suppressUpdates = true
                controller.reset()
                controller.suppressUpdates = false
                controller.update()
                controller.suppressUpdates = false
                // The pending action is cleared before it runs, so a new pending action set while
                // it runs stays in place. The error action is not cleared and runs on each error.
                val pending = controller.pendingAction
                if (pending != null) {
                    controller.pendingAction = null
                    pending.run()
                }
                val errorAction = controller.errorAction
                if (errorAction != null) {
                    errorAction.run()
                }
            }
            14 -> {
                // Every non-null page of the issue contributes its region id, article key and both
                // article ids to one set. A block is then highlighted when its id equals any of
                // them.
                val openHtmlRange = p0 as ArticleGrid
                val layout = (target as NewspaperView).issue.layoutHolder!!
                // HashSet matching uses equals, so a Long and an Int holding the same number do
                // not match each other.
                val set = HashSet<Any?>()
                var i = 0
                while (i < openHtmlRange.getSectionCount() + 1) {
                    var i2 = 0
                    while (i2 < openHtmlRange.getPageCount(i) + 1) {
                        val openHtmlPair = openHtmlRange.getPage(i, i2)
                        if (openHtmlPair != null) {
                            set.add(openHtmlPair.regionId)
                            set.add(openHtmlPair.articleKey)
                            set.add(openHtmlPair.articleIdLong)
                            set.add(openHtmlPair.articleId)
                        }
                        i2++
                    }
                    i++
                }
                // Marking only sets highlighted and never clears it, so blocks marked by an
                // earlier issue stay highlighted.
                layout.loadArticles().forEach { block ->
                    val blocks = block.collectChain(true, true)
                    blocks.forEach { child ->
                        if (set.contains(child.id)) {
                            child.highlighted = true
                        }
                    }
                }
            }
            15 -> {
                (target as TrialDialog)
                    .run {
                        // The dialog is built on the activity wrapped in the app theme. Both the
                        // cancel button and cancelling the dialog report back to the trial
                        // presenter through their listeners.
                        val mContext = ContextThemeWrapper(this.activity, R.style.Theme_Dravino)
                        val builder = AlertDialog.Builder(mContext)
                        builder.setTitle(R.string.error_dialog_title)
                        builder.setMessage(R.string.error_network_error)
                        builder.setNegativeButton(R.string.btn_cancel, DialogClickListener(this, 1))
                        builder
                        .setOnCancelListener(TrialDialogListener(this))
                        .show()
                    }
            }
            17 -> {
                (target as CoverLayoutView)
                    .updateCoverLayout(CatalogLayout.of(ServiceLocator.instance().appConfig().catalogSettings))
            }
            18 -> {
                // The list is made visible and the filtered collections become the adapter, which
                // is stored on the dialog too. Each delivery then adds a bus subscription whose
                // kind-15 listener dismisses the dialog when a type-4 action arrives.
                val list = p0 as List<Nothing>
                (target as CollectionsDialog)
                    .run {
                        bookmarkList.setVisibility(View.VISIBLE)
                        val adapter = app.dialogs.CollectionsFilter(
                            this, CollectionsDialog.filterCollections(list)
                        )
                        this.adapter = adapter
                        bookmarkList.adapter = adapter
                        showContent()
                        subscriptions.add(EventBus.shared.listen(CollectionAction::class.java)
                            .h(SwitchingListener(this, 15)))
                    }
            }
            21 -> {
                // A device registration ended with this service: the authorization goes on with it.
                val controller = target as DeviceAuthController
                // pendingService is set before confirmInternalStorage(true) is called.
                controller.pendingService = p0 as Service
                controller.confirmInternalStorage(true)
            }
            22 -> {
                // A publication's favourite flag or the stored catalogue changed: cached filter results
                // may count it, so every cached result is dropped and rebuilt on the next request.
                val cache = target as CatalogCache
                // Each cache is locked on its own object in turn, so the three are emptied one
                // after another rather than together.
                synchronized(cache.filterCache) { cache.filterCache.evictAll() }
                synchronized(cache.issueCache) { cache.issueCache.evictAll() }
                synchronized(cache.dateCache) { cache.dateCache.evictAll() }
            }
            else -> {
                // The service is stored and rendered first, and it is opened only if it is
                // available; an unavailable service is rendered but not opened.
                val service = p0 as Service
                (target as ServicePresenter)
                    .run {
                        this.service = service
                        render()
                        if (service.isAvailable()) {
                            open(service, true)
                        }
                    }
            }
        }
    }

    override fun e(p0: Any?, p1: vz.a_2<Any?>) {
        // Kinds 6 to 11 select a host API handler, and any other kind goes to the web view
        // handler. The numbering differs from SwitchingCallback's, where the same APIs start at
        // kind 4.
        when (kind) {
            6 -> GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.a(target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi, p0, p1)
            7 -> GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.n(target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi, p0, p1)
            8 -> Messages.InAppPurchaseApi.a(target as Messages.InAppPurchaseApi, p0, p1)
            9 -> io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi.h(target as io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi, p0, p1)
            10 -> io.flutter.plugins.videoplayer.Messages.AndroidVideoPlayerApi.a(target as io.flutter.plugins.videoplayer.Messages.AndroidVideoPlayerApi, p0, p1)
            11 -> PigeonApiFlutterAssetManager.Companion.a(target as PigeonApiFlutterAssetManager, p0, p1)
            else -> PigeonApiWebView.Companion.t(target as PigeonApiWebView, p0, p1)
        }
    }

    /**
     * Finishes the target activity whatever kind holds.
     */
    override fun onClose() {
        (target as HostActivity).finish()
    }

    override fun invoke(p0: Any) {
        // Only kind 0 passes the target's k() to the listener; other kinds do nothing.
        when (kind) {
            0 -> {
                (p0 as androidx.media3.common.Player.Listener).onIsPlayingChanged((target as q1_2).k())
            }
        }
    }
}
