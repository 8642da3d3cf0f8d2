/*
 * Acts as one shared callback object for many unrelated listener and function interfaces. These
 * include a Flutter method channel for the device id and consent prompt, Flutter host-API message
 * routing, Play Billing purchase queries, a video comment upload, Firebase task continuations and
 * several event consumers. Each instance holds an int factory and a target viewArg. The methods
 * that several uses share (accept, e, invoke, then) branch on factory, while the rest ignore it.
 * Every branch casts viewArg and its arguments to the types that case expects, so a target of the
 * wrong type fails with ClassCastException when the callback fires, not when it is built.
 */
@file:Suppress(
    "PACKAGE_OR_CLASSIFIER_REDECLARATION",
    "DEPRECATION",
    "DEPRECATION_ERROR",
    "API_NOT_AVAILABLE",
    "UNUSED_PARAMETER",
    "UNUSED_VARIABLE",
    "UNUSED_EXPRESSION",
    "UNUSED_VALUE",
    "CAST_NEVER_SUCCEEDS",
    "REDUNDANT_NULLABLE",
    "REDUNDANT_CALL_OF_CONVERSION_METHOD",
    "REDUNDANT_PROJECTION",
    "USELESS_CAST",
    "UNCHECKED_CAST",
    "UNREACHABLE_CODE",
    "RedundantLabel",
    "KotlinRedundantDiagnosticSuppress",
    "NOTHING_TO_INLINE",
    "RESULT_CLASS_IN_RETURN_TYPE",
    "UnnecessarySafeCall",
)

package app.bridge

import android.app.Activity
import android.net.ConnectivityManager
import android.os.BaseBundle
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log
import android.util.Pair

import app.billing.BillingManager
import app.billing.PurchaseEmitter
import app.homefeed2.ArticleCollectionCache as CatalogLoader
import app.content.ContentData
import app.core.OrderHelper
import app.dialogs.BookmarkEditDialog as ErrorHandler
import app.feed.FeedViewModel
import app.hotspot.HotspotManager
import app.article3.BaseActivity as ClosableActivity
import events.ManualSignInEvent as ServiceEvent
import app.dialog.TrialPresenter as ServiceStateHandler
import app.util.HandlerUtils
import app.video.VideoServiceRegistry
import ch.laregione.app.MainActivity

import com.applovin.impl.y4_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonArray
import com.iubenda.iab.IubendaCMPConfig
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import com.evsanor.dravino.android.newspaperview.MultiCaseConsumer
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.dravino.android.reading.nativeflow.comments.CommentsThreadView

import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.webviewflutter.PigeonApiCookieManager
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificate
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import io.flutter.plugins.webviewflutter.PigeonApiWebView

import java.io.IOException
import java.net.URLEncoder

/**
 * Both fields are fixed at construction; the primary constructor takes the target first and the
 * case number second, and the secondary one takes them the other way round.
 */
class DispatchHandler(
    target: Any?,
    type: Int
) : c5.z0_2.a_2, p.a_2<Any?, Any?>, Continuation<Any?, Any?>, com.google.firebase.storage.b0_2.a_2,
    y4.j_2.a_2<Any>, u00.f_2<Any?, Any?, Any?, Any?>, h1.h, vz.k_2.c_2, vz.b_2.c_2<Any?>, u00.e_2<Any?>, q00.n_2,
    HotspotManager.HotspotObserver,
    androidx.media3.common.util.ListenerSet.Event<Any>, OrderHelper.DismissCallback {

    /**
     * Case number read by accept (18, 19, 20, 21 and 23), e (9 to 16), invoke (5) and then (2);
     * every other value falls to each method's default branch.
     */
    @JvmField
    val factory: Int = type

    /**
     * Target object that each method casts to its own expected type: a function for onDismiss, a
     * MainActivity for onMethodCall, a BillingManager for f.
     */
    @JvmField
    val viewArg: Any? = target

    // The second argument is not kept.
    constructor(type: Int, source: Any?, target: Any?) : this(target, type)

    /**
     * Clamps the input into the closed range from colorSpace.e to colorSpace.f before handing it
     * to colorSpace.m.j. With e = 0.0 and f = 1.0, an input of 1.5 is passed on as 1.0 and -0.2 as
     * 0.0. coerceIn throws IllegalArgumentException if e is greater than f.
     */
    override fun j(p0: Double): Double {
        val colorSpace = viewArg as h1.n_2
        return colorSpace.m.j(p0.coerceIn(colorSpace.e, colorSpace.f))
    }

    /**
     * Handles two channel method names, getDeviceId and initializeIubendaCmpAndAskConsent; any
     * other name is answered with notImplemented so the caller still gets a reply.
     */
    override fun onMethodCall(
        p0: vz.i_2,
        p1: vz.k_2.d_2
    ) {
        val method = p0.a
        val isDeviceId = method == "getDeviceId"
        // The cast runs before the method name is checked, so even an unknown method needs viewArg
        // to be a MainActivity.
        val activity = viewArg as MainActivity
        if (isDeviceId) {
            // Reads the ANDROID_ID secure setting and returns it unchanged; a null setting is
            // passed to success as null.
            val string = Settings.Secure.getString(activity.contentResolver, "android_id")
            (p1 as vz.j_2).success(string)
        } else if (method == "initializeIubendaCmpAndAskConsent") {
            // Builds the consent configuration with GDPR and Google ads enabled, the app's raw
            // style and config resources, and style application on. It passes the configuration
            // with the activity to com.iubenda.iab.a_2.c before consent is asked.
            val builder = IubendaCMPConfig.builder()
            com.iubenda.iab.a_2.c(
                activity,
                builder.gdprEnabled(true).siteId("YOUR_SITE_ID").cookiePolicyId("YOUR_COOKIE_POLICY_ID").googleAds(true)
                    .cssResource(ch.laregione.app.R.raw.custom_style).jsonResource(ch.laregione.app.R.raw.config_json)
                    .applyStyles(true).build()
            )
            Log.d("IubendaIAB", "askConsent")
            com.iubenda.iab.a_2.d(activity)
            // Everything below runs only when com.iubenda.iab.a_2.e() returns true.
            if (com.iubenda.iab.a_2.e()) {
                // True only when a_2.e() holds, no IubendaCMP_Preferences value is stored, the
                // current consent string is empty, and either consent is forced or
                // IubendaCMP_ConsentShown is not set. If any of these fail, for example when
                // preferences are already stored, the decision falls back to a_2.g().
                val shouldGetConsent: Boolean =
                    if (com.iubenda.iab.a_2.e()
                        && PreferenceManager.getDefaultSharedPreferences(sl.a_2.b.a)
                            .getString("IubendaCMP_Preferences", "")!!.isEmpty()
                        && com.iubenda.iab.a_2.b().getConsentString().isEmpty()
                        && (com.iubenda.iab.a_2.b.isForceConsent()
                            || sl.a_2.b.let {
                                // A null holder for the preferences context counts as consent
                                // never shown, so the prompt is allowed.
                                it == null || !PreferenceManager.getDefaultSharedPreferences(it.a)
                                    .getBoolean("IubendaCMP_ConsentShown", false)
                            })
                    ) {
                        true
                    } else {
                        com.iubenda.iab.a_2.g()
                    }
                Log.d("IubendaIAB", "shouldGetConsent: $shouldGetConsent")
                if (shouldGetConsent) {
                    val canGetConsent: Boolean
                    // The network check applies only when the configuration asks to skip the
                    // notice while offline; otherwise canGetConsent is set to true.
                    if (com.iubenda.iab.a_2.b.getSkipNoticeWhenOffline()) {
                        val systemService = activity.getSystemService("connectivity") as ConnectivityManager?
                        canGetConsent = if (systemService != null) {
                            try {
                                // Counts as online only when an active network exists and reports
                                // isConnected.
                                !(systemService.activeNetworkInfo == null
                                    || !systemService.activeNetworkInfo!!.isConnected)
                            } catch (e: Exception) {
                                // A failing lookup, like a missing ConnectivityManager below,
                                // counts as online so the prompt is not suppressed.
                                true
                            }
                        } else {
                            true
                        }
                    } else {
                        canGetConsent = true
                    }
                    Log.d("IubendaIAB", "canGetConsent: $canGetConsent")
                    if (canGetConsent) {
                        // With a_2.g() true the prompt opens with the "notice" argument and true.
                        // Otherwise it opens with an empty string and a flag that is true only
                        // when a_2.b() is non-null and its consent string is empty.
                        if (com.iubenda.iab.a_2.g()) {
                            com.iubenda.iab.a_2.f(activity, "notice", true)
                        } else {
                            com.iubenda.iab.a_2.f(
                                activity, "",
                                com.iubenda.iab.a_2.b() != null && com.iubenda.iab.a_2.b().getConsentString().isEmpty()
                            )
                        }
                    }
                }
            }
        } else {
            (p1 as vz.j_2).notImplemented()
        }
    }

    override fun accept(p0: Any?) {
        val target = viewArg

        // Values other than 18, 19, 20, 21 and 23 (22 included) treat p0 as a possibly null
        // Throwable and show it through ErrorHandler.showError.
        when (factory) {
            18 -> {
                // Any SettingsChangedEvent closes the activity; the isFinishing check avoids
                // calling finish again while it is already closing.
                val event = p0 as ClosableActivity.SettingsChangedEvent
                val activity: Activity = target as ClosableActivity
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
            19 -> {
                val event = p0 as ServiceEvent
                val stateHandler = target as ServiceStateHandler
                stateHandler.javaClass
                val service: Service? = event.service
                // The trial offer appears only for an event whose service is present, enabled and
                // active; any other event is ignored.
                if (service != null && service.enabled && service.isActive()) {
                    stateHandler.showTrialOffer(true)
                }
            }
            20 -> {
                // Uploads a video comment. The URL is resolved through VideoServiceRegistry to get
                // its id, meta type and preview URL, and these are sent together with the URL as
                // form fields.
                val videoUrl = p0 as String
                val view = target as AddCommentView
                view.handler.sendEmptyMessage(200004)
                val service: Service = view.commentsThread.service
                val video = VideoServiceRegistry.resolve(videoUrl)
                // Each field value goes through formValue, so a null field stays null instead of
                // being encoded.
                val videoId = video.session as String?
                val metaType = video.filter as String?
                val previewUrl = video.selected as String?
                val body = com.google.android.gms.internal.ads.l_2.i(
                    androidx.datastore.preferences.protobuf.e_2.k(
                        "videoUrl=",
                        formValue(videoUrl), "&videoId=", formValue(videoId), "&videoMetaType="
                    ), formValue(metaType), "&previewUrl=", formValue(previewUrl)
                )
                // The form content type with UTF-8 matches how formValue encodes each field.
                val request = RestRequest(service, "social/addcommentvideo")
                request.contentType = "application/x-www-form-urlencoded; charset=UTF-8"
                request.body = body
                val single = request.execute().i(r00.a_2.a())
                // Success goes to MultiCaseConsumer case 1 with the view and the video URL, and
                // errors go to ForwardingCallback case 15 on the view.
                val onSuccess = MultiCaseConsumer(1, view, videoUrl)
                val onError = app.callbacks2.ForwardingCallback(view, 15)
                val observer = y00.g_2(onSuccess, onError as u00.e_2<in Throwable>)
                single.c(observer)
                view.disposables.c(observer)
            }
            21 -> {
                // Load errors: p0 must be a non-null Throwable and viewArg a CommentsThreadView;
                // the error is logged before the view is told the load failed.
                val e = p0 as Throwable
                val view: BaseCommentsThreadView = target as CommentsThreadView
                view.javaClass
                t80.a_2.a(e)
                view.onLoadFailed()
            }
            23 -> {
                // pair.first must be ContentData; the whole pair, not just the data, goes on to
                // FollowUpRunnable case 7.
                val pair = p0 as Pair<*, *>
                val viewModel = target as FeedViewModel
                val first = pair.first
                val data = first as ContentData
                // The state becomes Loaded at once, while the follow-up is queued on
                // HandlerUtils.handler and runs later.
                viewModel.setState(FeedViewModel.State.Loaded(data))
                HandlerUtils.prepare()
                val handler: Handler = HandlerUtils.handler
                handler.post(ce.FollowUpRunnable(7, viewModel, pair))
            }
            else -> (target as ErrorHandler).showError(p0 as Throwable?)
        }
    }

    override fun apply(p0: Any?): Any? {
        // Both casts are to nullable types, so a null target or argument is passed to the static H
        // instead of failing here.
        return com.applovin.impl.sdk.ad.b_2.H(viewArg as com.applovin.impl.sdk.ad.b_2?, p0 as y4_2?)
    }

    /**
     * p1 and p2 must be boxed Ints, so a null in either fails the cast; the call always returns
     * Unit.
     */
    override fun c(p0: Any?, p1: Any?, p2: Any?): Any? {
        val t1 = p0 as JsonArray
        val t2 = p1 as Int
        val t3 = p2 as Int
        val loader = viewArg as CatalogLoader<*>
        loader.notifyProgress(t1, t2, t3)
        return Unit
    }

    override fun e(
        p0: Any?,
        p1: vz.a_2<Any?>
    ) {
        // Routes message p0 with reply p1 to the static handler of the matching Flutter host API,
        // using viewArg as the API instance. The cases are 9 Firebase core, 10 Firestore, 11
        // in-app purchase, 12 path provider, 13 async shared preferences, 14 cookie manager, 15
        // SSL certificate and 16 web settings. Any other value goes to the WebView API.
        when (factory) {
            9 -> GeneratedAndroidFirebaseCore.FirebaseCoreHostApi.a(
                viewArg as GeneratedAndroidFirebaseCore.FirebaseCoreHostApi, p0, p1
            )
            10 -> GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.u(
                viewArg as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi, p0, p1
            )
            11 -> Messages.InAppPurchaseApi.c(viewArg as Messages.InAppPurchaseApi, p0, p1)
            12 -> io.flutter.plugins.pathprovider.Messages.PathProviderApi.b(
                viewArg as io.flutter.plugins.pathprovider.Messages.PathProviderApi, p0, p1
            )
            13 -> SharedPreferencesAsyncApi.Companion.i(viewArg as SharedPreferencesAsyncApi, p0, p1)
            14 -> PigeonApiCookieManager.Companion.e(viewArg as PigeonApiCookieManager, p0, p1)
            15 -> PigeonApiSslCertificate.Companion.d(viewArg as PigeonApiSslCertificate, p0, p1)
            16 -> PigeonApiWebSettings.Companion.a(viewArg as PigeonApiWebSettings, p0, p1)
            else -> PigeonApiWebView.Companion.o(viewArg as PigeonApiWebView, p0, p1)
        }
    }

    override fun f(
        p0: d10.c_2.a_2
    ) {
        // Runs two purchase queries, in-app products first and then subscriptions, each with its
        // own PurchaseEmitter on the shared p0; isSubs is true only for the subs query.
        val manager = viewArg as BillingManager
        for (productType in listOf("inapp", "subs")) {
            val builder = com.android.billingclient.api.QueryPurchasesParams.newBuilder()
            builder.setProductType(productType)
            if (productType == null) {
                throw IllegalArgumentException("Product type must be set")
            }
            val params = builder.build()
            val isSubs = productType == "subs"
            val listener = PurchaseEmitter(p0, isSubs)
            // queryPurchasesAsync returns at once and reports through the listener, so the loop
            // does not wait for the first result before starting the second query.
            manager.billingClient.queryPurchasesAsync(params, listener)
        }
    }

    /**
     * p0 must be an OnCanceledListener and viewArg the storage task; the listener hears of the
     * cancel only after com.google.firebase.storage.z_2.c.a has run for that task.
     */
    override fun g(
        p0: Any?,
        p1: com.google.firebase.storage.y_2.a_2
    ) {
        val listener = p0 as OnCanceledListener
        val task = viewArg as com.google.firebase.storage.y_2
        task.javaClass
        com.google.firebase.storage.z_2.c.a(task)
        listener.onCanceled()
    }

    override fun onDismiss(p0: Boolean) {
        // Runs the stored function only when the dismissal reports true, and discards its return
        // value; a false dismissal leaves it uncalled.
        val onPermissionGranted = viewArg as () -> Any?
        if (p0) {
            onPermissionGranted()
        }
    }

    override fun invoke(p0: Any) {
        when (factory) {
            5 -> (p0 as d5.b_2).javaClass
            else -> {
                (p0 as androidx.media3.exoplayer.analytics.AnalyticsListener).javaClass
                val value = (viewArg as ce.v_2).a
            }
        }
    }

    override fun then(p0: Task<Any?>): Any? {
        // Case 2 turns a finished Firestore task into a v0_2 built from a fresh t0_2 over the same
        // query.a_6 and firestore, plus the task result. Every other case reads a Firebase
        // messaging registration reply.
        when (factory) {
            2 -> {
                val query = viewArg as com.google.firebase.firestore.t0_2
                val firestore: FirebaseFirestore = query.b
                return com.google.firebase.firestore.v0_2(
                    com.google.firebase.firestore.t0_2(query.a_6, firestore),
                    p0.result as nj.v0_2?,
                    firestore
                )
            }
            else -> {
                (viewArg as com.google.firebase.messaging.u_2).javaClass
                // getResult(IOException::class.java) rethrows a task failure that is an
                // IOException as it is; a null bundle is reported as SERVICE_NOT_AVAILABLE.
                val result: BaseBundle = p0.getResult(IOException::class.java) as Bundle?
                    ?: throw IOException("SERVICE_NOT_AVAILABLE")
                // Keys are checked in the order registration_id, unregistered, error. For example,
                // {unregistered: "x"} returns "x" and {error: "RST"} throws INSTANCE_ID_RESET. Any
                // other error text becomes the IOException message, and a bundle with none of the
                // three keys is logged and reported as SERVICE_NOT_AVAILABLE.
                var string = result.getString("registration_id")
                if (string == null) {
                    string = result.getString("unregistered")
                    if (string == null) {
                        val error = result.getString("error")
                        if ("RST" == error) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (error != null) {
                            throw IOException(error)
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                return string
            }
        }
    }

    /**
     * formValue maps null to null because URLEncoder.encode throws on a null input.
     */
    companion object {
        // Encodes a value for an application/x-www-form-urlencoded body.
        private fun formValue(value: String?): String? =
            if (value == null) null else URLEncoder.encode(value, "UTF-8")
    }
}
