/*
 * Bundles many callback interfaces into one class whose constructor integer selects what apply and
 * invoke do, while every other override acts the same for all values. apply maps an API reply to
 * an empty or error result for 10 and otherwise extracts a string. invoke reports a release
 * timeout to a player listener for 2. accept drops a changed service's catalog and announces it,
 * and companion helpers write into a StringBuilder or a string-to-int map.
 */
package app.adapters

import android.graphics.Color
import android.text.TextUtils
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoTimeoutException
import api.ApiResponse
import app.cache.EventBus
import app.callbacks2.DefaultInterceptor
import app.catalog2.CatalogCache
import bidding.Bidder
import com.applovin.impl.u2_2
import com.applovin.impl.y4_2
import com.google.firebase.storage.b0_2
import com.google.firebase.storage.l_2
import com.google.firebase.storage.y_2
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.Service
import handlers.EventHandler
import images.ImageRequestInfo
import interceptors.Interceptor
import interceptors.InterceptorsProvider
import kotlin.jvm.internal.h0_2
import androidx.compose.foundation.layout.PaddingValues
import mapping.DoubleMapper
import xml.CatalogNode
import reactive.ResultConsumer
import reactive.ResultFunction
import results.EmptyResult
import results.ErrorResult
import events.CatalogChangedEvent
import events.ServiceChangedEvent
import transforms.Transformer
import androidx.media3.common.FlagSet as EventFlags
import androidx.media3.common.Player as PlayerEvents
import java.util.HashMap
import java.util.Locale

/**
 * Shared callback implementation; [type] selects what each callback does.
 */
class CallbackAdapter(val type: Int) : InterceptorsProvider, ImageRequestInfo.Callback, EventHandler,
    b0_2.a_2, ImageRequestInfo.FinishedCallback, ResultConsumer, DoubleMapper,
    Transformer.Step, ResultFunction {
    /**
     * Both secondary constructors ignore their arguments; this one fixes the type at 9, so apply
     * reads the JSON url and invoke does nothing.
     */
    constructor(callback: Bidder.Callback, paddingValues: PaddingValues, index: Int) : this(9)
    /**
     * Fixes the type at 8, which falls to the url branch of apply and to a no-op in invoke.
     */
    constructor(callback: Bidder.Callback, value: Long) : this(8)

    override fun accept(o: Any) {
        val event: ServiceChangedEvent = o as ServiceChangedEvent
        val service: Service = event.service
        // The catalog is cleared before its cache entry is removed, and the change event is posted
        // last so listeners see the cache without it.
        CatalogCache.getOrCreateCatalog(service, false).clearCatalog()
        CatalogCache.catalogs.remove(service.id)
        EventBus.instance.post(CatalogChangedEvent())
    }

    override fun apply(o: Any): Any? {
        return when (type) {
            10 ->
            {
                val body = (o as ApiResponse).body
                // A null body becomes an empty status, which fails the ok check; for example "OK."
                // lowercases to "ok." and gives EmptyResult, while a null body or "fail" gives an
                // ErrorResult.
                val status: String? = if (body == null) "" else (body as CatalogNode).getChild("status").value
                // Any status that does not start with "ok" is reported as an error
                if (!TextUtils.isEmpty(status) && status!!.lowercase(Locale.getDefault()).startsWith("ok")) {
                    EmptyResult.INSTANCE
                } else {
                    ErrorResult(RuntimeException(status))
                }
            }
            3 -> u2_2.t(o as y4_2)
            else -> (o as JsonElement).asJsonObject.get("url").asString
        }

    }

    override fun g(o: Any, snapshot: y_2.a_2) {
        (o as l_2).a(snapshot)
    }

    override fun onFinished(o: Any, flags: EventFlags) {

    }

    /**
     * A fresh single-element array is built on every call, so callers get separate interceptor
     * instances.
     */
    override fun getInterceptors(): Array<Interceptor> {
        return arrayOf(
            DefaultInterceptor()
        )
    }

    override fun invoke(o: Any) {
        when (type) {
            // Wraps a release timeout in an unexpected ExoPlaybackException so the listener
            // receives it through its normal error callback.
            2 -> (o as PlayerEvents.Listener).onPlayerError(ExoPlaybackException.createForUnexpected(
                ExoTimeoutException(ExoTimeoutException.TIMEOUT_OPERATION_RELEASE),
                PlaybackException.ERROR_CODE_TIMEOUT
            ))

            8 -> {}
            else -> {}
        }
    }

    override fun map(value: Double): Double {
        return value
    }

    companion object {

        @JvmStatic
        fun appendClassName(resolver: h0_2?, clazz: Class<*>?, stringBuilder: StringBuilder): String {
            // The returned string is the builder's whole content, including anything already in
            // it.
            stringBuilder.append(resolver!!.b(clazz));
            return stringBuilder.toString();
        }

        @JvmStatic
        fun putColor(red: Int, green: Int, blue: Int, map: HashMap<String?, Int?>, key: String?) {
            // Color.rgb sets alpha to 255, so (255, 0, 0) stores 0xFFFF0000 under key.
            map[key] = Color.rgb(red, green, blue)
        }

        @JvmStatic
        fun putEntries(map: HashMap<String?, Int?>, key: String?, value: Int?, otherValue: Int, otherKey: String?) {
            // If key and otherKey are equal, the second put wins and only otherValue remains.
            map[key] = value
            map[otherKey] = otherValue
        }

    }
}
