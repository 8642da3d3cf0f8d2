/*
 * Routes many unrelated callback interfaces through one object: each instance holds a target
 * object and a numeric kind, and every overridden method casts the target to the type that kind
 * implies before acting on it. Some methods branch on kind. Others, such as toFrameIndex, c,
 * returnToPool and onError, ignore it and always assume one target type. A mismatched target and
 * kind fails at the cast when the callback fires, not when the listener is built. The instance
 * keeps no state of its own beyond these two values, so ordering comes only from whoever invokes
 * the callbacks.
 */
package app.listeners

import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import app.DraviNoApp

import authorization.AuthorizationFragment

import callback.ResultHandler

import app.gifts.GiftedIssueCampaignFragment

import ch.laregione.app.R

import nativeads.OmidScriptResources as AppLovinNativeAdImpl
import com.applovin.impl.y4_2
import com.applovin.mediation.adapters.prebid.ParametersChecker
import com.applovin.mediation.adapters.prebid.managers.MaxBannerManager
import com.google.gson.JsonElement
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.Service

import app.social.ConfigLoader

import cues.CueDecoder
import cues.CueOutputBuffer

import decoder.BufferedDecoder
import decoder.PooledOutputBuffer

import app.auth2.DeviceAuthController

import app.dialogs.TranslationDialog

import app.cache.EventBus

import events.ServiceUpdatedEvent
import events.StateEvent

import flac.FlacSeeker
import flac.FlacStreamInfo

import functions.Mapper
import functions.ResultConsumer

import app.articles.preview.GiftViewHolder

import imageoptions.ImageOptions

import app.image.TopCropTransformation

import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.videoplayer.Messages
import io.flutter.plugins.webviewflutter.PigeonApiAndroidMessage
import io.flutter.plugins.webviewflutter.PigeonApiHttpAuthHandler
import io.flutter.plugins.webviewflutter.PigeonApiView
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import io.flutter.plugins.webviewflutter.PigeonApiWebView

import java.util.Date

import mediacore.MathUtil
import mediacore.Notifier

import app.listeners.ListenerQueue as ListenerGroup

import messaging.MessageChannel
import messaging.Reply

import app.core.OrderHelper
import app.core.Resource
import app.core.SubscriptionState

import org.prebid.mobile.LogUtil
import org.prebid.mobile.rendering.models.AbstractCreative
import org.prebid.mobile.rendering.models.CreativeVisibilityTracker
import org.prebid.mobile.rendering.models.HTMLCreative
import org.prebid.mobile.rendering.models.TrackingEvent
import org.prebid.mobile.rendering.models.internal.VisibilityTrackerResult
import org.prebid.mobile.rendering.views.webview.PrebidWebViewBase

import app.layout4.PageItem

import pageview.PagesView

import player.PlaybackSnapshot

import search.SearchPresenter

import app.layout.MultiHandler

import app.subjects.ValueSubject

import timeline.PeriodInfo
import timeline.PlaybackController

import app.resourcedownload.TranslationLanguages

import androidx.media3.common.Player as VideoPlayer

// One listener object serving many callback types; [kind] selects which handler runs for [target].
class DispatchingListener(
    val target: Any?,
    val kind: Int
) : DeviceAuthController.AuthCallback,
    CreativeVisibilityTracker.VisibilityTrackerListener,
    ListenerGroup.Event,
    ResultHandler,
    ParametersChecker.OnError,
    ResultConsumer,
    MessageChannel.Handler,
    PagesView.OnPageSelectedListener,
    Notifier.Listener,
    PooledOutputBuffer.Owner,
    Mapper,
    FlacSeeker.TimestampConverter {

    /**
     * The no-argument form gives a null target and kind 24; 24 matches no explicit branch, so each
     * method that branches on kind takes its else branch.
     */
    constructor() : this(null, 24)


    /**
     * Converts a time in microseconds to a sample index and clamps it into the stream. For
     * example, 2,500,000 µs at 44,100 Hz gives 110,250, and any result past the end is held at
     * totalSamples - 1.
     */
    override fun toFrameIndex(timeUs: Long): Long {
        target as FlacStreamInfo
        // The multiplication runs before the division, so fractional seconds are not lost to
        // integer division first.
        return MathUtil.constrain((timeUs * target.sampleRate) / 1000000L, 0L, target.totalSamples - 1)
    }

    /**
     * Handles a delivered value; which branch runs depends on kind, and each branch expects a
     * different target type.
     */
    override fun accept(value: Any?) {
        when (kind) {
            // Error path for the gift campaign: clears the loading flag before showing the
            // connection-error toast.
            20 -> {
                target as GiftedIssueCampaignFragment
                target.loading = false
                Toast.makeText(target.activity, R.string.error_connection, Toast.LENGTH_SHORT).show()
            }
            17 -> {
                target as TranslationDialog
                // Stores the parsed "translation" object in the dialog's shared languages field
                // before showing the dialog, so the dialog sees the fresh list.
                TranslationDialog.languages = TranslationLanguages((value as JsonElement).asJsonObject.getAsJsonObject("translation"))
                target.showTranslationDialog()
            }
            5 -> {
                (target as MutableLiveData<StateEvent>).postValue(value as StateEvent)
            }
            21 -> {
                target as OrderHelper

                // Nothing happens without a dialog controller, since its sku is compared against
                // below.
                if (target.dialogController != null) {
                    val request = target.state

                    // When the request has no service yet, one is chosen from the catalog found by
                    // issue name. The catalog must exist, because !! throws otherwise.
                    if (request.service == null) {
                        val serviceName = request.issueName
                        val catalog = target.serviceRepository.findNewspaper(null, serviceName)!!
                        OrderHelper.pickService(
                            catalog,
                            if (catalog.services.size == 1) catalog.services[0] as Service else null,
                            ArrayList(),
                            request
                        )
                    }

                    // Looks up the cached state for the currently active service. A missing
                    // service or missing entry leaves resource null, and nothing is posted.
                    val currentService = MultiHandler.currentService()
                    val resource = if (currentService != null)
                        target.threadScheduler.serviceStates[currentService]?.value as Resource<*>? else null

                    if (resource != null) {
                        val state = resource.getData() as SubscriptionState?
                        if (state != null && state.userToken != null && state.userToken == target.dialogController!!.sku) {
                            EventBus.instance.post(ServiceUpdatedEvent(request.service))
                        }
                    }
                }
            }
            else -> {
                // Fallback branch, also reached by the no-argument constructor's kind 24.
                target as GiftViewHolder
                // Cover ids that do not start with "http" are treated as relative and get the
                // configured key prefixed. The prefixed value is written back into giftItem, so
                // later reads see the full form.
                if (!target.giftItem.coverFileId.startsWith("http")) {
                    target.giftItem.coverFileId = (ConfigLoader.getInstanceSubject().current() as ConfigLoader).configKey + target.giftItem.coverFileId
                }
                target.imageUrl = target.giftItem.coverFileId

                // Loads the resolved cover into backgroundImage with a top-crop transformation,
                // using the application context rather than the view's.
                com.bumptech.glide.c_2.e(DraviNoApp.getExistingInstance().appContext).q(target.giftItem.coverFileId)
                    .H_2(ImageOptions.ofTransform(TopCropTransformation())).K(target.backgroundImage)
            }

        }

    }

    /**
     * Maps a value to a result; kind 22 fills primary search results, kind 3 forwards to a helper,
     * and any other kind computes a subscription check returning Boolean.
     */
    override fun apply(value: Any?): Any? {
        return when (kind) {
            22 -> {
                target as SearchPresenter.ResultsCallback
                val results = target.`this$0`.results
                // Writes only the primary results and returns the same shared results object, so
                // callers see the combined content.
                results.content.primaryResults = value as List<Nothing>

                results
            }
            3 -> {
                target as ResultHandler
                value as y4_2
                AppLovinNativeAdImpl.c(target, value)
            }
            else -> {
                // Returns true when the subscription with the target product id has its bundle
                // listed as superior by some subscription that has not yet ended. For example,
                // with A(productId "p", bundleId "b1") and B(endDate in the future,
                // superiorBundles ["b1"]), target "p" yields true.
                value as SubscriptionState
                val productId = target as String
                val productId1: String = productId

                // Only the first subscription with a matching productId is used; when there is
                // none, the result is false.
                value.subscriptions.firstOrNull { bundle ->
                    productId1 == bundle.productId
                }?.let { bundle ->
                    val bundleId = bundle.bundleId
                    // The cutoff is the current time in milliseconds, and endDate must be strictly
                    // later to count.
                    val calendar = Date().time

                    value.subscriptions.filter { time ->
                        time.endDate > calendar
                    }.flatMap { bundleStatus ->
                        bundleStatus.superiorBundles
                    }.any { bundle ->
                        bundleId == bundle
                    }
                } ?: false
            }
        }
    }

    /**
     * Shows the picked page in the reader (syncPage), then lets the navigation panel follow it.
     */
    override fun onPageSelected(item: PageItem) {
        // Sync comes first because the navigation panel update reads the reader's current page.
        target as NewspaperView
        target.syncPage(item.index)
        target.updateNavigationPanel()
    }

    /**
     * Reacts to a visibility result for an HTML creative. It may fire the impression event, always
     * forwards flag c as window focus, and pushes an exposure change to the MRAID script when it
     * differs.
     */
    override fun c(result: VisibilityTrackerResult) {
        val creative: AbstractCreative = target as HTMLCreative

        // The impression is tracked only when both flags d and c are set.
        if (result.d && result.c) {
            LogUtil.e(3, "HTMLCreative", "Impression fired")
            creative.c.a(TrackingEvent.Events.IMPRESSION)
        }
        (creative.h_3 as PrebidWebViewBase).onWindowFocusChanged(result.c)
        val webView = creative.h_3 as PrebidWebViewBase
        // Exposure updates need the web view's MRAID interface; without it, only focus and the
        // impression are handled.
        if (webView.n != null && webView.n.mraidInterface != null) {
            val jsExecutor = webView.n.mraidInterface.d
            var exposure: String? = null
            if (result.b != null) {
                exposure = result.b.toString()
            }
            // The last exposure string sent is kept in jsExecutor.d.d, and JavaScript runs only
            // when the new string differs. TextUtils.equals treats two nulls as equal, so repeated
            // nulls send nothing.
            if (!TextUtils.equals(exposure, jsExecutor.d.d)) {
                jsExecutor.c(String.format("mraid.onExposureChange('%1\$s');", exposure))
                jsExecutor.d.d = exposure
            }
        }
    }

    /**
     * Completion of device authorization. Kind 0 finishes a sign-in screen whatever the success
     * flag is; any other kind finishes the authorization fragment.
     */
    override fun onAuthorizationResult(service: Service?, success: Boolean) {
        when (kind) {
            0 -> {
                target as SignInFragment
                val authorizationViewModel = target.viewModel
                val service1 = authorizationViewModel.serviceManager.selectedService
                if (service1 != null) {
                    // Tracking uses the view model's selected service with an empty label, not the
                    // service passed in.
                    authorizationViewModel.analyticsTracker.startServiceWithName(service1, "")
                }
                target.hideProgressDialog()
                target.finish()
            }
            else -> {
                target as AuthorizationFragment

                // Tracking happens only on success; service must then be non-null because of !!.
                if (success) {
                    target.viewModel.analyticsService.startServiceWithName(service!!, "email")
                }
                // The fragment finishes with -1, whereas the dismissal path in MultiTypeListener
                // passes 0.
                target.finishWithResult(-1, false)
            }
        }
    }

    /**
     * Each kind from 6 to 13 selects one generated platform-channel API and forwards the message
     * and reply to that API's static handler; any other kind goes to the web view API.
     */
    override fun onMessage(message: Any?, reply: Reply) {
        when (kind) {
            6 -> {
                target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi
                GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.w(target, message, reply)
            }
            7 -> {
                target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi
                GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.a(target, message, reply)
            }
            8 -> {
                target as SharedPreferencesAsyncApi
                SharedPreferencesAsyncApi.Companion.d(target, message, reply)
            }
            9 -> {
                target as Messages.AndroidVideoPlayerApi
                Messages.AndroidVideoPlayerApi.g(target, message, reply)
            }
            10 -> {
                target as PigeonApiAndroidMessage
                PigeonApiAndroidMessage.Companion.a(target, message, reply)
            }
            11 -> {
                target as PigeonApiHttpAuthHandler
                PigeonApiHttpAuthHandler.Companion.c(target, message, reply)
            }
            12 -> {
                target as PigeonApiView
                PigeonApiView.Companion.d(target, message, reply)
            }
            13 -> {
                target as PigeonApiWebSettings
                PigeonApiWebSettings.Companion.b(target, message, reply)
            }
            else -> {
                target as PigeonApiWebView
                PigeonApiWebView.Companion.e(target, message, reply)
            }
        }
    }

    /**
     * Returns a cue output buffer to the decoder's free pool. The whole update runs under the
     * decoder's lock because the decode loop reads the same queues and counter.
     */
    override fun returnToPool(buffer: PooledOutputBuffer) {
        val decoder: BufferedDecoder = target as CueDecoder
        val outputBuffer = buffer as CueOutputBuffer
        synchronized(decoder.lock) {
            // Flags and payload are cleared so a reused buffer carries nothing from its previous
            // use.
            outputBuffer.flags = 0
            outputBuffer.payload = null
            // Stores at the current count and then increments it; the array must have a free slot
            // at that index.
            decoder.availableOutputs[decoder.availableOutputCount++] = outputBuffer
            // Wake the decode loop once there is input to process and a free output buffer.
            if (!decoder.queuedInputs.isEmpty() && decoder.availableOutputCount > 0) {
                (decoder.lock as java.lang.Object).notify()
            }
        }
    }

    /**
     * Forwards the error code and message unchanged to the banner manager's static handler.
     */
    override fun onError(code: Int, message: String?) {
        MaxBannerManager.b(target as MaxBannerManager, code, message)
    }

    /**
     * Applied once to each listener in a group. Kind 2 reports the snapshot's player error, and
     * any other kind reports period details.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            2 -> {
                listener as VideoPlayer.Listener
                listener.onPlayerError((target as PlaybackSnapshot).playerError)
            }
            else -> {
                listener as PlaybackController.Listener
                listener.onPeriodInfo((target as PeriodInfo).details)
            }
        }
    }

}
