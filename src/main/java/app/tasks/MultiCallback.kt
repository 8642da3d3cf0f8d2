/*
 * Routes callbacks from many unrelated listener interfaces into one class: the constructor's
 * target object receives the work, and the kind number picks a branch in the methods that serve
 * several roles. The overrides cast target to the type their branch expects, so a target and kind
 * that do not match fail with a ClassCastException only when the callback fires. The larger
 * branches fill a gift-campaign screen from a loaded campaign, replace a service's stored recent
 * orders inside one database transaction, and turn two parsed VAST responses into a video model
 * plus an optional companion model. Other overrides forward Flutter channel messages, Firestore
 * task results, purchase updates, state changes and subscription lookups to the target. No state
 * is kept between calls beyond the two constructor fields.
 */
package app.tasks

import android.database.DatabaseUtils
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.v_2

import app.bridge.DispatchHandler
import app.bridge.EventHandler

import ch.laregione.app.R

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.applovin.impl.e0_2
import com.applovin.impl.p1_2
import com.applovin.impl.y4_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.m_2
import com.google.firebase.firestore.n_2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.p0_2
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import com.evsanor.dravino.android.core.catalog.data.model.RecentlyReadDto
import com.evsanor.dravino.android.newspaperview.ViewCallbacks
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.dravino.android.reading.nativeflow.dialog.CopyArticleView

import app.hotspot.HotspotManager

import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.webviewflutter.PigeonApiGeolocationPermissionsCallback
import io.flutter.plugins.webviewflutter.PigeonApiSslErrorHandler
import io.flutter.plugins.webviewflutter.PigeonApiWebView

import java.util.ArrayList
import java.util.HashMap

import app.cache.index.ListenerEvent

import app.billing.BillingManager
import app.billing.BillingManager.PurchaseListHandler

import app.collections.api.CollectionRepository

import app.books.StateEvents
import app.books.StateSnapshot

import org.prebid.mobile.LogUtil
import org.prebid.mobile.api.data.AdFormat
import org.prebid.mobile.configuration.AdUnitConfiguration
import org.prebid.mobile.rendering.loading.TransactionManager
import org.prebid.mobile.rendering.loading.VastParserExtractor
import org.prebid.mobile.rendering.models.CreativeModel
import org.prebid.mobile.rendering.models.CreativeModelMakerBids
import org.prebid.mobile.rendering.models.CreativeModelsMaker
import org.prebid.mobile.rendering.models.CreativeModelsMakerVast
import org.prebid.mobile.rendering.models.TrackingEvent.Events
import org.prebid.mobile.rendering.models.internal.VastExtractorResult
import org.prebid.mobile.rendering.networking.tracking.TrackingManager
import org.prebid.mobile.rendering.parser.AdResponseParserVast
import org.prebid.mobile.rendering.utils.helpers.Utils
import org.prebid.mobile.rendering.video.OmEventTracker
import org.prebid.mobile.rendering.video.VideoAdEvent.Event
import org.prebid.mobile.rendering.video.VideoCreativeModel
import org.prebid.mobile.rendering.video.vast.AdVerifications
import org.prebid.mobile.rendering.video.vast.Companion
import org.prebid.mobile.rendering.video.vast.Tracking

import app.model.DocumentRecord

import app.config.CampaignEvents
import app.social.GiftCampaign

import app.auth.ResultConsumer
import app.auth.Consumer2

import app.api.CollectionApi
import app.api.SubscriptionStatus

import app.auth2.DeviceAuthController

import io.reactivex.internal.observers.ConsumerSingleObserver as ConsumerSlot
import observers.DisposableSlot

import app.DraviNoApp

import events.ServicePair

import app.media.MediaEvents
import app.registration.RegistrationFlow

import actions.ActionListener
import mirovik.MirovikInfo as ItemEntry
import app.analytics.ReadingEventListener as Analytics
import messaging.Reply
import messaging.MessageChannel as ChannelDispatcher
import contexts.ContextUtils
import app.registration.DialogClickListener
import io.reactivex.internal.disposables.DisposableHelper as DisposedState
import emitters.CreateSource
import errors.ErrorHandler
import functions.ObservableDefaults
import giftrequests.PendingGiftRequests
import app.gifts.CancelClickListener
import app.gifts.GiftedIssueCampaignFragment
import handlers.BillingHandler
import logging.Logger
import mainthread.MainThread
import operators.MapValue
import app.publications.hub.PublicationViewModel
import sharing.TextActions
import d10.c_2 as CallableSource
import threading.Threads

/**
 * target is the receiver that the overrides cast and act on. kind picks the branch in accept,
 * apply and onMessage, and the overrides with a single behaviour ignore it.
 */
class MultiCallback(
    @JvmField val target: Any, @JvmField val kind: Int
) : 
    VastParserExtractor.Listener,
    e0_2.c_2,
    ActionListener,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    Consumer2<Any?>,
    ChannelDispatcher.MessageHandler<Any?>,
    ResultConsumer<Any?, Any?>,
    ListenerEvent,
    HotspotManager.HotspotObserver,
    CopyArticleView.Listener,
    MediaEvents.Listener,
    RegistrationFlow.RetryListener,
    PurchasesUpdatedListener
{
    override fun a(view: View) {
        p1_2.g(target as p1_2, view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(o: Any?): Task<Any?> {
        // Firebase Messaging's topic lambda (TopicsSubscriber, package-private); the tree hands no MultiCallback on as a SuccessContinuation (only kinds 5, 14, 15 are constructed).
        throw UnsupportedOperationException("Firebase Messaging runs this itself: the topic operation on its TopicsSubscriber")
    }

    // Each completion starts a fresh loadAuthorization call on the controller, so repeated
    // completions reload each time.
    override fun onDone() {
        (target as DeviceAuthController).loadAuthorization()
    }

    // task.result is read without checking for success, so a failed task raises here. The
    // pending-changes flag is false when the document is null, so a missing document yields n_2
    // with a null document, true and false.
    override fun then(task: Task<Any?>): Any? {
        val reference = target as m_2
        val document = task.result as DocumentRecord?
        val hasPendingChanges = document != null && document.hasPendingChanges()

        return n_2(reference.b, reference.a, document, true, hasPendingChanges)
    }

    // Kinds 14, 16 and 17 have their own branches. Every other kind, including unknown ones, is
    // treated as a gift campaign, so o must then be a GiftCampaign.
    override fun accept(o: Any?) {
        when(kind) {
            14 -> shareComment(o as String)
            16 -> loadCollections(o as ServicePair)
            17 -> updateAccess(o as Pair<*, *>)
            else -> showCampaign(o as GiftCampaign)
        }
    }

    private fun shareComment(text: String) {
        val viewType = BaseCommentsThreadView.DEFAULT_VALUE
        val commentsView = target as BaseCommentsThreadView
        // The text goes to the sharing action resolved from the view's context before the
        // analytics event is sent. threadKey is asserted non-null only after the share has already
        // started.
        TextActions.open(ContextUtils.Lookup.find(commentsView.context), text)
        DraviNoApp.getInstance().analytics.shareContent(Analytics.ContentType.Comment, commentsView.threadKey!!)
    }

    private fun loadCollections(p: ServicePair) {
        val collectionRepository = target as CollectionRepository
        // p.first is the argument to the collections request. The response is mapped through v_2,
        // built with the repository, before it reaches the success and error consumers.
        val request = CollectionApi.getCollections(p.first)
        val mapped = MapValue(request, v_2(collectionRepository, 11))
        val onSuccess = com.google.android.gms.internal.ads.l_2(7)
        val onError = ErrorHandler(12)
        mapped.subscribe(ConsumerSlot(onSuccess, onError))
    }

    private fun updateAccess(p: Pair<*, *>) {
        val publicationViewModel = target as PublicationViewModel
        val service: Service? = DraviNoApp.getInstance().serviceManager.current
        // All checks must hold before anything changes: the current service exists and is enabled,
        // and p.first is both authorized and active. Otherwise hasAccess keeps its old value and
        // no change is posted.
        if (service != null && service.enabled && (p.first as ItemEntry).isAuthorized() && (p.first as ItemEntry).isActive) {
            val userInfo = DraviNoApp.getInstance().hotspotController.currentStatus
            // hasAccess comes from the hotspot controller's status, not from p.first, so a pair
            // that passes the check can still set it to false.
            publicationViewModel.hasAccess = userInfo.isAuthorized() && userInfo.isActive

            // postValue queues the value for the main thread, so observers see the change after
            // this call returns, and this branch may run off the main thread.
            publicationViewModel.accessChanged.postValue(true)
        }
    }

    private fun showCampaign(p: GiftCampaign) {
        val giftedIssueCampaignFragment = target as GiftedIssueCampaignFragment
        // The campaign is stored on the fragment first because the styling steps below read it
        // back through mIssue.
        giftedIssueCampaignFragment.mIssue = p
        val sourceCode = p.campaignId
        val requests = PendingGiftRequests.requests
        // A pending request for the same campaign id is released before the screen is shown. When
        // the map has no entry for the id, nothing is released.
        if (requests.containsKey(sourceCode)) {
            requests[sourceCode]!!.release()
        }
        // The progress view is hidden and onCampaignLoaded runs before any of the views below are
        // styled.
        giftedIssueCampaignFragment.progress.visibility = View.GONE
        giftedIssueCampaignFragment.onCampaignLoaded()

        val updates = CampaignEvents.updates().observeOn(MainThread.scheduler())
        val updatesObserver = DisposableSlot(
            EventHandler(giftedIssueCampaignFragment, 19),
            ObservableDefaults.ON_ERROR,
            ObservableDefaults.EMPTY_ACTION
        )
        // Updates reach EventHandler kind 19 on the main thread. Adding the observer to
        // mDisposables lets the fragment dispose it together with its other subscriptions.
        updates.subscribe(updatesObserver)
        giftedIssueCampaignFragment.mDisposables.add(updatesObserver)

        val campaign = giftedIssueCampaignFragment.mIssue
        val campaignColor =
            if (TextUtils.isEmpty(campaign.backgroundColorText)) {
                Color.BLACK
            } else {
                // The or with -0x1000000 forces full alpha, so a parsed 0x80FF0000 becomes
                // 0xFFFF0000 and the root background is always opaque. An empty colour text falls
                // back to black.
                Color.parseColor(campaign.backgroundColorText) or -0x1000000
            }

        giftedIssueCampaignFragment.rootView.setBackgroundColor(campaignColor)

        // Fades from the fully transparent campaign colour down to the opaque one.
        val gradientBackground = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                0xffffff and campaignColor,
                campaignColor
            )
        )
        giftedIssueCampaignFragment.userCustomLayer.background = gradientBackground

        // Without a cover file id, the logo is hidden and no image subscription is made. Otherwise
        // a second update subscription feeds ViewCallbacks kind 4 with the fragment and the
        // campaign, and it is also tracked in mDisposables.
        if (TextUtils.isEmpty(campaign.coverFileId)) {
            giftedIssueCampaignFragment.userCustomLogo.visibility = View.GONE
        } else {
            giftedIssueCampaignFragment.userCustomLogo.visibility = View.VISIBLE

            val imageUpdates = CampaignEvents.updates().observeOn(MainThread.scheduler())
            val imageObserver = DisposableSlot(
                ViewCallbacks(4, giftedIssueCampaignFragment, campaign),
                ObservableDefaults.ON_ERROR,
                ObservableDefaults.EMPTY_ACTION
            )
            imageUpdates.subscribe(imageObserver)
            giftedIssueCampaignFragment.mDisposables.add(imageObserver)
        }

        // The same text colour is applied to all three text views, although only the first two
        // receive text here.
        val textColor = campaign.textColor
        giftedIssueCampaignFragment.userCustomText1.setTextColor(textColor)
        giftedIssueCampaignFragment.userCustomText2.setTextColor(textColor)
        giftedIssueCampaignFragment.userCustomText3.setTextColor(textColor)

        giftedIssueCampaignFragment.userCustomText1.text = campaign.motto

        val description = campaign.text

        // An empty description hides the second text view instead of leaving a blank line.
        if (!TextUtils.isEmpty(description)) {
            giftedIssueCampaignFragment.userCustomText2.text = description
        } else giftedIssueCampaignFragment.userCustomText2.visibility = View.GONE

        // The open button is visible only when status equals 40. Its background falls back to the
        // app's main green when no button colour is given.
        giftedIssueCampaignFragment.openButton.visibility = if (campaign.status != 40) View.GONE else View.VISIBLE

        giftedIssueCampaignFragment.openButton.setBackgroundColor(
            if (TextUtils.isEmpty(campaign.buttonColor)) {
                giftedIssueCampaignFragment.resources.getColor(R.color.dravino_main_green)
            } else {
                Color.parseColor(campaign.buttonColor)
            }
        )

        // The dialog needs an activity, so it is skipped while the fragment has none. It appears
        // when status is not 40 or no claims remain. For example, status 40 with claimsRemaining 0
        // shows the visible open button and the dialog together.
        if (giftedIssueCampaignFragment.activity != null) {
            if (campaign.status != 40 || campaign.claimsRemaining == 0) {
                AlertDialog.Builder(giftedIssueCampaignFragment.activity!!).apply {
                    setTitle(R.string.campaign_all_issues_claimed)
                    setMessage(R.string.campaign_all_issues_claimed_description)
                    setPositiveButton(R.string.close, CancelClickListener(giftedIssueCampaignFragment))
                    // The close button always uses CancelClickListener. The hotspots button is
                    // added only while the hotspot feature flag is on.
                    if (DraviNoApp.getInstance().appConfiguration.featureFlags.isHotspotsEnable) {
                        setNegativeButton(
                            R.string.hotspots,
                            DialogClickListener(giftedIssueCampaignFragment, 1)
                        )
                    }
                    show()
                }
            }
        }
    }

    // Kind 2 passes target and o, as a y4_2, to b_2.F. Every other kind treats o as a list of
    // recently read items and returns the Boolean from saveRecentOrders.
    override fun apply(o: Any): Any? {
        return when(kind) {
            2 -> com.applovin.impl.sdk.ad.b_2.F(target as com.applovin.impl.sdk.ad.b_2, o as y4_2)
            else -> saveRecentOrders(o as List<*>)
        }
    }

    // Replaces the recent orders stored for the catalog's service.
    private fun saveRecentOrders(p: List<*>): Boolean {
        // serviceId scopes both the delete and every inserted row, so rows stored for other
        // services are left untouched.
        val serviceId = (target as CatalogUpdater).catalog.serviceId
        val db = DraviNoApp.getInstance().databaseHelper.openDatabase()

        try {
            db.beginTransaction()

            // A failing delete is only logged, and the inserts still run in the same transaction,
            // so old rows can remain beside the new ones.
            try {
                db.delete(
                    "my_library_recent_orders",
                    "service_id=?",
                    arrayOf(serviceId.toString())
                )
            } catch (e: Exception) {
                Logger.error(e)
            }

            // InsertHelper resolves the column indexes once and reuses one prepared insert for
            // every row. The close in the finally releases it even when a row fails.
            with (DatabaseUtils.InsertHelper(db, "my_library_recent_orders")) {
                try {
                    val serviceIdIndex = getColumnIndex("service_id")
                    val cidIndex = getColumnIndex("CID")
                    val dateIndex = getColumnIndex("issue_date")
                    val imageWidthIndex = getColumnIndex("width")
                    val imageHeightIndex = getColumnIndex("height")

                    p.forEach {
                        val dto = it as RecentlyReadDto
                        prepareForInsert()
                        bind(serviceIdIndex, serviceId)
                        bind(cidIndex, dto.cid)
                        // date, width and height are asserted non-null. A null in any item throws,
                        // and the outer catch logs it. The transaction then ends without being
                        // marked successful, so the delete and the earlier inserts are rolled
                        // back.
                        bind(dateIndex, dto.date!!.time)
                        bind(imageWidthIndex, dto.width!!.toInt())
                        bind(imageHeightIndex, dto.height!!.toInt())
                        execute()
                    }
                } finally {
                    close()
                }
            }

            // This line is reached only when every insert succeeded, and endTransaction then
            // commits. The method returns true whether the transaction committed or rolled back.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.error(e)
        } finally {
            db.endTransaction()
        }

        return true
    }

    // The checks run in order, and each failure stops the method. An extractor error goes straight
    // to the listener as a TransactionManager. A missing config, a missing parser list, a list
    // whose size is not 2, or a null parser each pass a message to vast.b instead.
    override fun b(result: VastExtractorResult) {
        val bids = target as CreativeModelMakerBids
        val error = result.b
        val listener = bids.b
        if (error != null) {
            (listener as TransactionManager).b(error)
            return
        }
        val vast = CreativeModelsMakerVast(result.a, listener)
        vast.f = bids.a
        val config = bids.d
        if (config == null) {
            vast.b("Successful ad response but has a null config to continue ")
            return
        }
        vast.b = config
        val parsers = result.c
        if (parsers == null) {
            vast.b("Parsers results are null.")
            return
        }
        if (parsers.size != 2) {
            vast.b("2 VAST result parsers are required")
            return
        }
        val firstParser = parsers[0] as AdResponseParserVast?
        vast.c = firstParser
        val secondParser = parsers[1] as AdResponseParserVast?
        vast.d = secondParser
        if (firstParser == null || secondParser == null) {
            vast.b("One of parsers is null.")
            return
        }

        // From here, any exception, such as an out-of-range index or a bad number, is caught at
        // the end, logged, and passed to vast.b with its message. The models result is handed to
        // the listener only as the very last step.
        try {
            firstParser.b(firstParser)
            vast.c.g(vast.c)
            vast.c.d(vast.c)
            // The first parser supplies the error URL, the ad content and the tracking, impression
            // and click lists. The second supplies the two URLs passed through Utils.c, the values
            // b and c, the verifications and the creatives.
            val ad = vast.c.e.a[0]
            val errorUrl = ad?.a?.a?.a
            val adContent = vast.c.c(vast.c)
            val primaryUrl = vast.d.k(vast.d)
            val secondaryUrl = vast.d.i(vast.d)

            // Verifications come from the inline ad, else from the first extension that carries them.
            val verificationAd = vast.d.e.a[0]
            var verifications: AdVerifications? = null
            if (verificationAd != null) {
                val inLine = verificationAd.a
                if (inLine != null) {
                    verifications = inLine.e
                    if (verifications == null) {
                        val extensions = inLine.d
                        if (extensions != null && extensions.a != null) {
                            for (extension in extensions.a) {
                                verifications = extension.a
                                if (verifications != null) {
                                    break
                                }
                            }
                        }
                    }
                }
            }

            // vast.a receives the primary URL through Utils.c before any model is built. The same
            // converted value is also stored in videoModel.o.
            vast.a(Utils.c(primaryUrl))
            val modelsResult = CreativeModelsMaker.Result()
            val manager = TrackingManager.c()
            val tracker = OmEventTracker()
            val videoModel = VideoCreativeModel(manager, tracker, vast.b)
            videoModel.m = HashMap()
            videoModel.n = vast.d.h(vast.d)
            videoModel.o = Utils.c(primaryUrl)
            videoModel.p = Utils.c(secondaryUrl)
            videoModel.r = verifications
            val adValue = vast.c.e.a[0].c
            videoModel.b = vast.d.l()
            videoModel.c = vast.d.f()
            videoModel.i = vast.f
            // For every event, the list starts empty and collects each tracking URL of the first
            // parser whose name equals the table entry at that event's ordinal. An event with no
            // match still gets an empty list.
            for (event in Event.values()) {
                val trackingUrls = videoModel.m
                val urls = ArrayList<String>()
                for (tracking in vast.c.b) {
                    if (tracking.a.equals(AdResponseParserVast.Tracking.a[event.ordinal])) {
                        urls.add(tracking.b)
                    }
                }
                trackingUrls.put(event, urls)
            }
            // These three puts run after the loop and replace whatever it stored for impression,
            // click and error. The error list holds errorUrl even when it is null, so a null
            // anywhere in that chain yields a list with one null entry.
            val impressions = ArrayList<String>()
            for (impression in vast.c.d) {
                impressions.add(impression.a)
            }
            videoModel.m.put(Event.AD_IMPRESSION, impressions)
            val clicks = ArrayList<String>()
            for (clickTracking in vast.c.c) {
                clicks.add(clickTracking.a)
            }
            videoModel.m.put(Event.AD_CLICK, clicks)
            val errors = ArrayList<String?>()
            errors.add(errorUrl)
            videoModel.m.put(Event.AD_ERROR, errors)
            videoModel.q = adContent
            modelsResult.b = ArrayList()
            modelsResult.b.add(videoModel)

            val companionModel = CreativeModel(manager, tracker, vast.b)
            companionModel.l = true
            // Walks every companion of every creative. A candidate replaces the current pick when
            // AdResponseParserVast.a returns 1 for it against that pick, which starts as null. A
            // candidate that raises IllegalArgumentException is logged and skipped.
            val creatives = vast.d.e.a[0].a.c
            var companion: Companion? = null
            if (creatives != null) {
                for (creative in creatives) {
                    val companions = creative.b
                    if (companions != null && companions.size != 0) {
                        for (index in 0 until companions.size) {
                            try {
                                val candidate = companions[index]
                                if (AdResponseParserVast.a(candidate, companion) == 1) {
                                    companion = candidate
                                }
                            } catch (e: IllegalArgumentException) {
                                LogUtil.b("AdResponseParserVast", e.message)
                            }
                        }
                    }
                }
            }

            if (companion != null) {
                // The value from AdResponseParserVast.e picks the content source: 1 and 2 take
                // text from two different fields, and 3 builds an HTML block that links the image
                // to the click-through. Any other value leaves the content unset.
                when (AdResponseParserVast.e(companion)) {
                    1 -> companionModel.d = companion.e.a
                    2 -> companionModel.d = companion.d.a
                    3 -> companionModel.d = "<div id=\"ad\" align=\"center\">\n<a href=\"" +
                            companion.f.a + "\">\n<img src=\"" + companion.c.a +
                            "\"></a>\n</div>"
                }
                val clickThrough = companion.f
                if (clickThrough != null) {
                    companionModel.k = clickThrough.a
                }
                if (companion.g != null) {
                    val clickUrls = ArrayList<String>()
                    clickUrls.add(companion.g.a)
                    companionModel.e.put(Events.CLICK, clickUrls)
                }
                var creativeView: Tracking? = null
                val trackings = companion.h
                if (trackings != null) {
                    for (tracking in trackings) {
                        if (tracking.a.equals("creativeView")) {
                            creativeView = tracking
                            break
                        }
                    }
                }
                if (creativeView != null) {
                    val creativeViewUrl = creativeView.b
                    if (Utils.g(creativeViewUrl)) {
                        val impressionUrls = ArrayList<String>()
                        impressionUrls.add(creativeViewUrl)
                        companionModel.e.put(Events.IMPRESSION, impressionUrls)
                    }
                }
                // companion.a and companion.b must be integer strings. A non-numeric value throws
                // NumberFormatException, which the outer catch turns into a video failure.
                companionModel.b = Integer.parseInt(companion.a)
                companionModel.c = Integer.parseInt(companion.b)
                // The companion gets its own interstitial configuration, which shares C with the
                // source config and copies a and C.d. The video's l and the source config's e are
                // set only on this path, where a companion was added.
                val configuration = AdUnitConfiguration()
                configuration.C = vast.b.C
                configuration.b(AdFormat.INTERSTITIAL)
                val sourceConfiguration = vast.b
                configuration.a = sourceConfiguration.a
                configuration.C.d = sourceConfiguration.C.d
                configuration.e = true
                companionModel.a = configuration
                companionModel.j = false
                modelsResult.b.add(companionModel)
                videoModel.l = true
                vast.b.e = true
            }

            // With videoModel.b at 640 and c at 480, this stores "640x480" just before the models
            // result is handed over.
            vast.b.p = "${videoModel.b}x${videoModel.c}"
            (vast.a as TransactionManager).c(modelsResult)
        } catch (e: Exception) {
            LogUtil.b("CreativeModelsMakerVast", "Video failed with: " + e.message)
            vast.b("Video failed: " + e.message)
        }
    }

    // Delivers the service's subscription when there is one, otherwise completes empty.
    override fun deliverResult(callback: CreateSource.SubscriptionCallback<Any?>) {
        // observer is read once from the callback, so both terminal paths below signal the same
        // observer.
        val subscription = SubscriptionStatus.forService(target as Service)
        val observer = callback.observer

        if (subscription != null) {
            // getAndSet to DISPOSED lets only one signal through. After onSuccess the callback is
            // DISPOSED, so the completion block below finds it disposed and skips. With a null
            // subscription, only onComplete runs. The previous disposable is disposed in finally
            // even if the observer throws.
            if (callback.get() !== DisposedState.DISPOSED) {
                val previous = callback.getAndSet(DisposedState.DISPOSED)
                if (previous !== DisposedState.DISPOSED) {
                    try {
                        observer.onSuccess(subscription)
                    } finally {
                        previous?.dispose()
                    }
                }
            }
        }

        if (callback.get() !== DisposedState.DISPOSED) {
            val previous = callback.getAndSet(DisposedState.DISPOSED)
            if (previous !== DisposedState.DISPOSED) {
                try {
                    observer.onComplete()
                } finally {
                    previous?.dispose()
                }
            }
        }
    }

    // Kinds 6 to 12 forward the request and reply to a static handler on the matching Flutter API
    // type. Every other kind is treated as the web view API, so target must match the kind.
    override fun onMessage(request: Any?, response: Reply) {
        when (kind) {
            6 -> GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.r(
                this.target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi,
                request,
                response
            )
            7 -> GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.o(
                this.target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi,
                request,
                response
            )
            8 -> Messages.InAppPurchaseApi.g(
                this.target as Messages.InAppPurchaseApi,
                request,
                response
            )
            9 -> io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi.e(
                this.target as io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi,
                request,
                response
            )
            10 -> io.flutter.plugins.videoplayer.Messages.AndroidVideoPlayerApi.f(
                this.target as io.flutter.plugins.videoplayer.Messages.AndroidVideoPlayerApi,
                request,
                response
            )
            11 -> PigeonApiGeolocationPermissionsCallback.Companion.a(this.target as PigeonApiGeolocationPermissionsCallback, request, response)
            12 -> PigeonApiSslErrorHandler.Companion.a(this.target as PigeonApiSslErrorHandler, request, response)
            else -> PigeonApiWebView.Companion.l(this.target as PigeonApiWebView, request, response)
        }
    }

    // Passes the snapshot's current state straight to o. Nothing is stored, so each call reports
    // the state at that moment.
    override fun invoke(o: Any?) {
        (o as StateEvents.Listener).onStateChanged((target as StateSnapshot).state)
    }

    // Only response codes 0 and 7 start any work, and all other codes are ignored. DispatchHandler
    // kind 22 then runs on the background scheduler, and its result reaches PurchaseListHandler
    // through BillingHandler kind 16.
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        val billingManager = this.target as BillingManager
        val responseCode = billingResult.responseCode
        if (responseCode == 0 || responseCode == 7) {
            CallableSource<Any>(DispatchHandler(billingManager, 22))
                .subscribeOn(Threads.BACKGROUND)
                .subscribeWith(BillingHandler(16, PurchaseListHandler(billingManager)))
        }
    }
}
