/*
 * One handler class implements several callback interfaces, and the integer kind picks what
 * accept, apply and invoke do. The secondary constructors discard all their arguments and keep
 * only a fixed kind. The codec ranking in c ignores kind entirely. The companion object gathers
 * static helpers for bundles, the current service, logging and device-account sign-in.
 */
package app.layout

import android.os.Bundle
import android.util.Log
import app.api.SubscriptionStatus
import app.dialogs.TranslationDialog
import app.social.GiftCampaign
import bidding.Bidder
import checks.Checks
import com.google.android.exoplayer2.mediacodec.MediaCodecRanking
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.Service
import loading.Loader
import org.prebid.mobile.LogUtil
import androidx.media3.common.util.ListenerSet
import reactive.Consumer
import reactive.ResultConsumer
import requests.Request
import results.EmptyResult
import services.ServiceRegistry
import util.Config
import util.Listeners

class MultiHandler(val kind: Int) : ListenerSet.Event<Any>, MediaCodecRanking.e_2<Any?>, Consumer,
    ResultConsumer, Listeners.Event<Any>, io.reactivex.functions.Function<Any, Any?> {

    /**
     * The event and both ints are dropped; these four constructors only set kind to 2, 1, 11 and
     * 10.
     */
    constructor(event: Loader.Event, first: Int, second: Int) : this(2)

    constructor(event: Loader.Event, time: Long) : this(1)

    constructor(event: Bidder.Event) : this(11)

    constructor(event: Bidder.Event, request: Request) : this(10)

    /**
     * Only kind 9 does work; every other kind just casts to Throwable, so a Throwable is swallowed
     * and anything else throws ClassCastException.
     */
    override fun accept(o: Any?) {
        when (kind) {
            9 -> {
                val element = o as JsonElement
                // The set is replaced on every call, so languages from an earlier response never
                // survive.
                TranslationDialog.preferredLanguages = HashSet<String>()
                val asJsonObject = element.asJsonObject
                // asJsonObject throws IllegalStateException if the element is not a JSON object.
                if (asJsonObject.has("DefaultLocales")) {
                    val localeArray = asJsonObject.getAsJsonArray("DefaultLocales")
                    // For example, ["en-US", "en-GB", "fr"] yields {"en", "fr"}, because the
                    // HashSet drops the repeated "en".
                    for (i in 0 until localeArray.size()) {
                        // Keep only the language part of a locale such as "en-US"
                        TranslationDialog.preferredLanguages.add(localeArray[i].asString.split("-")[0])
                    }
                } else {
                    // A response without the key leaves English as the only preferred language.
                    TranslationDialog.preferredLanguages.add("en")
                }
            }
            else -> {
                o as Throwable
            }
        }
    }

    /**
     * Kind 8 turns any Throwable into EmptyResult.instance; every kind other than 8 and 13
     * deserializes an ExternalProvider, and JSON null gives a default-constructed one instead of
     * null.
     */
    override fun apply(o: Any): Any? {
        return when (kind) {
            8 -> {
                o as Throwable
                EmptyResult.instance
            }
            // The promo block of a gift campaign arrived.
            13 -> GiftCampaign((o as JsonElement).asJsonObject)
            else -> {
                val jsonElem = o as JsonElement
                if (jsonElem.isJsonNull) SubscriptionStatus.ExternalProvider() else Gson().fromJson(
                    jsonElem,
                    SubscriptionStatus.ExternalProvider::class.java
                )
            }
        }
    }

    /**
     * Higher ranks first. For example, "c2.android.aac.decoder" gets 1, the MTK raw audio decoder
     * gets -1 only below SDK 26, and "OMX.qcom.video" gets 0.
     */
    override fun c(o: Any?): Int {
        val mediaCodecInfo: MediaCodecInfo = o as MediaCodecInfo
        val str: String = mediaCodecInfo.name
        return if (str.startsWith("OMX.google") || str.startsWith("c2.android")) 1 else if (Config.sdkInt < 26 && str == "OMX.MTK.AUDIO.DECODER.RAW") -1 else 0
    }

    /**
     * Every branch only casts the argument, so the call does nothing except throw
     * ClassCastException on a wrong type.
     */
    override fun invoke(o: Any) {
        when (kind) {
            1 -> {
                o as Loader
            }
            2 -> {
                o as Loader
            }
            10 -> {
                o as Bidder
            }
            else -> {
                o as Bidder
            }
        }
    }

    companion object {
        @JvmStatic
        fun singleValueBundle(key: String?, value: String?): Bundle {
            val bundle = Bundle()
            bundle.putString(key, value)
            return bundle
        }

        @JvmStatic
        fun currentService(): Service? {
            // This may return null when no service is selected.
            return ServiceRegistry.instance().serviceManager().currentService()
        }

        /** The same as [currentService]. */
        @JvmStatic
        fun getCurrentService(): Service? = currentService()

        /** The same as [singleValueBundle]. */
        @JvmStatic
        fun makeBundle(key: String?, value: String?): Bundle = singleValueBundle(key, value)

        /** The same as [logStackTrace]. */
        @JvmStatic
        fun logException(e: Exception?, builder: StringBuilder, tag: String?) = logStackTrace(e, builder, tag)

        /** A reader is signed in with a registered account (not only the device account). */
        @JvmStatic
        fun isLoggedIn(): Boolean {
            // Comparing with true makes a null service count as not logged in.
            return currentService()?.isRegisteredUser() == true
        }

        /**
         * Signs in with the device account, registering it with the server on first use, and
         * selects it; [onDone] runs on the main thread afterwards. A failure (no server) is logged.
         */
        @JvmStatic
        fun loginAnonymous(onDone: () -> Unit): io.reactivex.disposables.Disposable {
            // The service manager is fetched on the calling thread, before the subscription
            // starts.
            val serviceManager = ServiceRegistry.instance().serviceManager()
            // The default service is loaded on the IO scheduler and the switch happens on the main
            // thread. On failure, onDone is not called. The returned Disposable lets the caller
            // cancel before completion.
            return io.reactivex.Single.fromCallable { app.DraviNoApp.getExistingInstance().serviceRepository.getDefaultService() }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ service ->
                    serviceManager.switchTo(service.name, true)
                    // This runs only after switchTo has selected the service.
                    onDone()
                }, { error -> Log.w("MultiHandler", "Device account sign-in failed", error) })
        }

        @JvmStatic
        fun interleave(first: Int, second: Int, prefix: String?, middle: String?, suffix: String?): String {
            // For example, interleave(3, 5, "(", "/", ")") returns "(3/5)".
            return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString()
        }

        @JvmStatic
        fun checkAll(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
            // The values are checked in argument order.
            Checks.check(first)
            Checks.check(second)
            Checks.check(third)
            Checks.check(fourth)
            Checks.check(fifth)
        }

        @JvmStatic
        fun logStackTrace(e: Exception?, builder: StringBuilder, tag: String?) {
            // The trace is appended after whatever the builder already holds, so the caller's text
            // comes first, and the builder stays modified after the call.
            builder.append(Log.getStackTraceString(e))
            LogUtil.b(tag, builder.toString())
        }

        @JvmStatic
        fun appendLong(builder: StringBuilder, prefix: String?, value: Long, suffix: String?) {
            // For example, ("id=", 42, ";") appends "id=42;"; a null prefix or suffix appends the
            // text "null".
            builder.append(prefix)
            builder.append(value)
            builder.append(suffix)
        }
    }
}
