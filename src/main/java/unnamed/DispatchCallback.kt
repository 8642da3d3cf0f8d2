/*
 * Implements a dozen callback interfaces in one class, so one object type can stand in for many
 * small listeners, each instance holding a target and an integer kind fixed at construction. The
 * methods that serve several behaviours, accept and onMessage, branch on kind and cast target to
 * the type that branch expects. The other overrides ignore kind and assume one target type each. A
 * wrong pairing of kind and target fails with a ClassCastException at the first cast. Instances
 * hold no mutable state of their own; every effect lands on the target or on app-wide singletons.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import app.bitmap.TileGrid
import app.homefeed.SettingsActionClickListener
import ch.laregione.app.R
import com.applovin.impl.sdk.ad.b_2
import com.applovin.impl.y4_2
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.Service
import mapping.FunctionAdapter as KindedFunction
import com.evsanor.dravino.android.core.analytics.customprofiles.KindedLambda
import com.evsanor.dravino.android.core.downloading.DownloadService
import com.evsanor.dravino.android.core.downloading.DownloadTask
import com.evsanor.dravino.android.mylibrary.MyLibraryFilterAdapter
import com.evsanor.dravino.android.newspaperview.MultiViewClickListener
import com.evsanor.dravino.android.oem.Main
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.dravino.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.dravino.android.ui.IssueViewModel
import d5.PlaybackAnalyticsListener
import io.reactivex.SingleEmitter
import e10.r_2 as SingleMapOperator
import issueaccess.IssueAccessStatus as IssuesResult
import app.article.popup.SmartPopupWindow
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonInstanceManager
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonInstanceManagerApi
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import io.flutter.plugins.webviewflutter.PigeonApiWebView
import menu.InflateHelper
import n10.a_2 as RxSchedulers
import p.a_2 as Mapper
import events.AttachmentPickedEvent as CommentsUpdate
import q00.r_2 as RxSingle
import io.reactivex.SingleOnSubscribe as SingleSubscriber
import app.fontsettings.FontSettingsFragment
import app.core.TaskRunner.ManagedTask
import app.core.StateObserver
import app.download.MyLibraryCatalog
import u00.c_2 as BiMapper
import u00.e_2 as ValueConsumer
import app.dq.ActivationRequest as ServiceRequest
import messaging.MessageChannel
import messaging.Reply as MessageReply
import unnamed.WakelockPlusApi as ToggleHostApi
import app.request2.NetworkClient as RequestRunner
import androidx.media3.common.util.ListenerSet as ListenerGroup
import app.datasource.AnalyticsDataSource
import app.DraviNoApp

// One shared callback class; `kind` selects which behaviour an instance performs.
class DispatchCallback : MessageChannel.MessageHandler<Any?>, Mapper<Any?, Any?>, TileGrid.Listener,
    ListenerGroup.Event<Any?>, BiMapper<Any?, Any?, Any?>, ValueConsumer<Any?>, SingleSubscriber<Any?>,
    androidx.media3.exoplayer.rtsp.b_2.a_2, MyLibraryFilterAdapter.FilterListener, InflateHelper.Callback,
    StateObserver.Listener, app.core.ActivityHost.Callback {

    /**
     * Chooses the branch in accept and onMessage; any value a when does not list falls through to
     * that when's else branch.
     */
    @JvmField
    val kind: Int
    /**
     * Receiver of every behaviour; its required type depends on the method called and, for accept
     * and onMessage, on kind.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /** Kind 20: the sign-in screen's connection error prompt was cancelled: its progress goes, the form is usable again. */
    override fun onCancelled() {
        (target as authorization.AuthorizationFragment).hideProgressDialog()
    }

    /** Kind 20 (sign-in) needs no dialog of its own beside the connection error prompt that is showing. */
    fun showDialogIfNeeded() {
    }

    /**
     * Consumes a reactive value: kind 14 reports an error, kind 13 reloads comments after an
     * update event, and every other kind schedules a download run.
     */
    override fun accept(value: Any?) {
        when (kind) {
            14 -> {
                val error: Throwable = value as Throwable
                val view = target as CommentsThreadView
                // The progress message is hidden before the toast so the thread view leaves its
                // loading state even though loading failed.
                view.progressMessage.visibility = View.GONE
                Toast.makeText(view.context, error.localizedMessage, Toast.LENGTH_LONG).show()
            }
            13 -> {
                // The cast only checks the event type; none of the event's contents are read.
                value as CommentsUpdate
                // The current service is read from the app instance and written to both the view
                // and its comments model before reloading, so both use the service the reload
                // gets; the !! throws if no service is current.
                val installationId: Service = DraviNoApp.getExistingInstance().serviceManager.currentService()!!
                val host = target as BaseCommentsThreadView
                host.service = installationId
                host.commentsModel?.service = installationId
                host.loadComments(installationId, host.article, host.threadKey)
            }
            else -> {
                // The change event is only type-checked, so every library change produces the same
                // request.
                value as MyLibraryCatalog.ChangeEvent
                val request = DownloadService.DownloadRequest(-2147483648L, true)
                val service = target as DownloadService
                // The task goes onto the shared ManagedTask queue instead of running on the
                // calling thread.
                ManagedTask.queue.enqueue(DownloadTask(service, request, false))
            }
        }
    }

    /**
     * Constructor for the playback analytics path: eventTime and value are dropped and kind is
     * always 3.
     */
    constructor(eventTime: PlaybackAnalyticsListener.EventTime?, target: Any?, value: Long) {
        this.kind = 3
        this.target = target
    }

    /**
     * Forwards to the static helper on b_2, with target as the first argument.
     */
    override fun apply(value: Any?): Any? {
        return b_2.L(target as b_2, value as y4_2)
    }

    /**
     * Joins two JSON results: the first supplies the collections array, the second is stored on
     * the popup as jsonData, and the first is returned unchanged so the chain keeps the response.
     */
    override fun apply(value: Any?, callback: Any?): Any? {
        val response = value as JsonElement
        val collections = callback as JsonElement
        val popup = target as SmartPopupWindow
        popup.jsonData = collections
        // Fails with an exception if the response is not an object or its collections member is
        // absent or not an array.
        popup.updateCollections(response.asJsonObject.get("collections").asJsonArray, collections)
        return response
    }

    /**
     * Wires the font settings view: the seek bar gets its change listener and the increase and
     * decrease buttons act on that same bar.
     */
    override fun onViewInflated(view: View) {
        val fragment = target as FontSettingsFragment
        val bar = view.findViewById<SeekBar>(R.id.am_font_current)
        bar.setOnSeekBarChangeListener(FontSettingsFragment.FontSeekBarListener(bar, fragment))
        view.findViewById<View>(R.id.am_font_increase).setOnClickListener(MultiViewClickListener(bar, 9))
        view.findViewById<View>(R.id.am_font_decrease).setOnClickListener(SettingsActionClickListener(bar, 12))
        // The bar's midpoint stands for the default font size.
        val middle = (bar.max + 1) / 2
        // The stored scale is an offset from the midpoint: with max 20, middle is (20 + 1) / 2 =
        // 10, so a stored scale of -2 puts the thumb at 8.
        bar.progress = DraviNoApp.getExistingInstance().userSettings.textViewScaleNative + middle
    }

    /**
     * Produces the issue list for the view model's current newspaper. A missing or offline
     * service, or a missing date, yields an empty IssuesResult; otherwise a get-issues request is
     * sent and its mapped result is emitted.
     */
    override fun subscribe(emitter: SingleEmitter<Any?>) {
        val viewModel = target as IssueViewModel
        val holder = viewModel.state
        val issue = holder.newspaperInfo
        val service = issue.service
        if (service != null && !service.isOffline) {
            val cid = issue.cid
            val current = holder.newspaperInfo
            val issueDate = current.selectedDate.date
            val issueService = current.service
            val repository = viewModel.issueRepository
            val result: RxSingle<*>
            if (issueDate == null) {
                // With no selected date no request is sent; the empty result is wrapped in a
                // single so both branches are handled the same way below.
                result = RxSingle.h(IssuesResult(false, true, ArrayList(), 0, false, ""))
            } else {
                val api = repository.analyticsSource
                val builder = StringBuilder()
                builder.append(
                    "<CID>$cid</CID><issueDate>${AnalyticsDataSource.dateFormat().format(issueDate)}</issueDate><emulate>1</emulate>"
                )
                // The google-store tag is added for every build that sells issues through Google Play.
                if (api.isEnabled) {
                    builder.append("<google-store>1</google-store>")
                }
                // The advertising and vendor ids are added only for a PressDisplay service (as
                // IssueFetcher.fetchIssues does).
                if (issueService.isPressDisplay) {
                    val deviceInfo = api.deviceId
                    builder.append("<advertising-id>" + deviceInfo.advertisingId + "</advertising-id>")
                    builder.append("<vendor-id>" + deviceInfo.vendorId + "</vendor-id>")
                    val context: Context = api.context
                    val sharedPreferences = context.getSharedPreferences("BranchAnalytics", 0)
                    // The force-update flag is used once: it is cleared right after its tag is
                    // added, so only this request carries it.
                    if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                        builder.append("<force-update-ids>1</force-update-ids>")
                        sharedPreferences.edit().putBoolean("ForceUpdatingIds", false).apply()
                    }
                }
                // The request body is the XML fragment built above, sent under the get-issues
                // action for the service's sync info.
                val request = ServiceRequest(issueService.toSyncInfo(), "get-issues", builder.toString())
                val response = RequestRunner.fetch(api.catalog, request)
                // The raw response is turned into an IssuesResult by a mapper built around the
                // repository.
                val mapper = KindedFunction(2, KindedLambda(repository, 2))
                result = SingleMapOperator(response, mapper).o(RxSchedulers.c)
            }
            // e() (blockingGet) blocks this subscribe call until the inner single yields, so the emitter
            // always receives a resolved IssuesResult, never a pending single.
            emitter.onSuccess(result.e())
        } else {
            // An offline or missing service gives the same empty result as a missing date, so
            // subscribers see no error in either case.
            emitter.onSuccess(IssuesResult(false, true, ArrayList(), 0, false, ""))
        }
    }

    /**
     * Shows the internet-required dialog unless an error dialog is already showing; it is also
     * shown when there is no error dialog at all.
     */
    fun onCompleted() {
        val main = target as Main
        main.errorDialog?.let {
            if (!it.isShowing) main.showInternetRequiredDialog()
        } ?: main.showInternetRequiredDialog()
    }

    /**
     * Routes a platform-channel message to the host API held in target. Kind 0 is handled here;
     * kinds 5 to 11 and any other kind hand the message and reply to that API's generated static
     * handler.
     */
    override fun onMessage(message: Any?, reply: MessageReply) {
        when (kind) {
            0 -> {
                val api = target as ToggleHostApi
                val args = message as List<Any?>
                val toggleArg = args[0] as ToggleMessage
                // A success replies with a one-element list holding null, and a thrown error is
                // replaced by describeThrowable's list, so the caller always gets a reply.
                val wrapped: List<Any?> = try {
                    api.toggle(toggleArg)
                    listOf(null)
                } catch (exception: Throwable) {
                    describeThrowable(exception)
                }
                reply.reply(wrapped)
            }
            5 -> GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.q(
                target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi, message, reply
            )
            6 -> GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.q(
                target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi, message, reply
            )
            7 -> Messages.InAppPurchaseApi.i(target as Messages.InAppPurchaseApi, message, reply)
            8 -> io.flutter.plugins.pathprovider.Messages.PathProviderApi.g(
                target as io.flutter.plugins.pathprovider.Messages.PathProviderApi, message, reply
            )
            9 -> SharedPreferencesAsyncApi.Companion.a(target as SharedPreferencesAsyncApi, message, reply)
            10 -> AndroidWebkitLibraryPigeonInstanceManagerApi.Companion.a(
                target as AndroidWebkitLibraryPigeonInstanceManager, message, reply
            )
            11 -> PigeonApiWebSettings.Companion.i(target as PigeonApiWebSettings, message, reply)
            else -> PigeonApiWebView.Companion.p(target as PigeonApiWebView, message, reply)
        }
    }

    /**
     * Only type-checks the subject; nothing is delivered to it.
     */
    override operator fun invoke(subject: Any) {
        subject as PlaybackAnalyticsListener
    }
}
