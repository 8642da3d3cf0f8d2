/*
 * Bundles many small callbacks into one class whose only state is the int type. accept logs a
 * throwable under a tag, apply maps AppLovin data or Gson JSON into search history or
 * owned-publication models, and invoke delivers media player events. The other methods ignore
 * type: a wraps a single with a fixed radio callback, launch opens a URI through Custom Tabs, g
 * parses a JSON record with required fields, and j decodes an sRGB component. create always
 * throws.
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

import android.content.Context
import android.content.Intent
import android.util.Base64
import android.util.JsonReader
import app.account.OwnedPublications
import app.json.JsonHelper
import app.radio.RadioItemDefaults
import app.search.SearchHistoryItem
import com.applovin.impl.y4_2
// com.google.firebase.sessions.FirebaseSessionsRegistrar is internal to Firebase Sessions (its lambda in f below is not importable)
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.analytics.customprofiles.ConsumerAdapter as CustomProfilesFunction
import java.io.IOException
import java.util.ArrayList

/**
 * Every constructor keeps only the case number and drops its other arguments.
 */
class MultiplexAdapter(@JvmField val type: Int) : y4.j_2.a_2<Any>, p.a_2<Any?, Any?>, u00.e_2<Any?>, h1.h, com.google.firebase.components.ComponentFactory<Any?>,
    androidx.media3.common.util.ListenerSet.Event<Any>, sh.e_2.a_2<Any?>, q00.w_2<Any?, Any?>, com.google.androidbrowserhelper.trusted.TwaLauncher.FallbackStrategy, u00.i_2<Any?, Any?> {

    constructor(first: Any?, second: Any?, third: Any?, type: Int) : this(type)

    constructor(name: String?, type: Int, extra: Any?) : this(type)

    // Always selects case 12, whatever type is passed.
    constructor(eventTime: androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime?, type: Int) : this(12)

    /**
     * Ignores type; a new case-20 callback built with RadioItemDefaults.DEFAULT is passed with the
     * single to e10.k_2 on each call.
     */
    override fun a(radioItemSingle: q00.r_2<Any?>): q00.v_2<Any?> {
        val callback = CustomProfilesFunction(20, RadioItemDefaults.DEFAULT)
        return e10.k_2(radioItemSingle, callback)
    }

    /**
     * p0 must be a non-null Throwable in every case. Case 4 logs it untagged, case 6 logs it under
     * the DeepLink tag through d, and every other value logs under IssueLayout, passing only
     * e.message rather than the throwable.
     */
    override fun accept(p0: Any?) {
        val e = p0 as Throwable

        when (type) {
            4 -> {
                t80.a_2.a(e)
            }
            6 -> {
                val tree = t80.a_2.a
                tree.n("DeepLink")
                tree.d(e)
            }
            else -> {
                val tree = t80.a_2.a
                tree.n("IssueLayout")
                tree.a(e.message)
            }
        }
    }

    override fun apply(p0: Any?): Any? {
        when (type) {
            1 -> return com.applovin.impl.sdk.ad.b_2.u(p0 as y4_2?)
            // Turns a JSON array of strings into SearchHistoryItem objects in array order, and a
            // null element gives an empty list. For ["a","b"] the result holds two items, a then
            // b. Gson's asJsonArray throws IllegalStateException if the element is not an array.
            17 -> {
                val element = p0 as JsonElement?
                var list = ArrayList<SearchHistoryItem>()
                if (element != null) {
                    val asJsonArray: JsonArray? = element.asJsonArray
                    if (asJsonArray != null) {
                        list = ArrayList(asJsonArray.size())
                        for (i in 0 until asJsonArray.size()) {
                            list.add(SearchHistoryItem(asJsonArray.get(i).asString))
                        }
                    }
                }
                return list
            }
            else -> {
                // Default case: reads the ownedPublications array through JsonHelper.getArray and
                // stores its strings on a new OwnedPublications. A JSON-null or empty array yields
                // an empty list rather than null, and ["p1","p2"] yields two entries.
                val element = p0 as JsonElement?
                val ownedPublications = OwnedPublications()
                val array: JsonArray = JsonHelper.getArray("ownedPublications", element)
                val list: ArrayList<String>
                if (!array.isJsonNull && array.size() != 0) {
                    list = ArrayList(array.size())
                    for (i in 0 until array.size()) {
                        list.add(array.get(i).asString)
                    }
                } else {
                    list = ArrayList(0)
                }
                ownedPublications.publications = list
                return ownedPublications
            }
        }
    }

    /**
     * Opens the builder's URI as a Custom Tabs intent, pinned to packageName when one is given.
     */
    override fun launch(context: Context, intentBuilder: androidx.browser.trusted.TrustedWebActivityIntentBuilder, packageName: String?, onLaunched: Runnable?) {
        val customTabsIntent = intentBuilder.buildCustomTabsIntent()
        val intent: Intent = customTabsIntent.intent
        if (packageName != null) {
            intent.setPackage(packageName)
        }
        // On devices that report the org.chromium.arc feature, the intent also asks to launch as a
        // Trusted Web Activity.
        if (context.packageManager.hasSystemFeature("org.chromium.arc")) {
            intent.putExtra("android.support.customtabs.extra.LAUNCH_AS_TRUSTED_WEB_ACTIVITY", true)
        }
        customTabsIntent.launchUrl(context, intentBuilder.uri)
        // onLaunched runs only if given, and only after launchUrl has returned.
        onLaunched?.run()
    }

    override fun create(container: com.google.firebase.components.ComponentContainer): Any? {
        // FirebaseSessionsRegistrar's internal component-factory lambda; nothing in the tree hands a MultiplexAdapter on as a component factory.
        throw UnsupportedOperationException("Firebase Sessions runs this itself: its registrar's factory that builds a sessions component")
    }

    // Reads an object with baseAddress, size, name and uuid fields; baseAddress, size and name are required.
    @Throws(IOException::class)
    override fun g(reader: JsonReader): Any? {
        // Bit 1 of flags marks baseAddress and bit 2 marks size; the object is built only when
        // flags is 3 and name is set. uuid is optional and is Base64-decoded with flag 2 (NO_WRAP)
        // before becoming text. Unknown keys are skipped, and a repeated key keeps its last value.
        reader.beginObject()
        var flags = 0
        var uuid: String? = null
        var baseAddress = 0L
        var size = 0L
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "name" -> {
                    name = reader.nextString()
                    if (name == null) {
                        throw NullPointerException("Null name")
                    }
                }
                "size" -> {
                    size = reader.nextLong()
                    flags = flags or 2
                }
                "uuid" -> {
                    val bytes = Base64.decode(reader.nextString(), 2)
                    uuid = String(bytes, vi.f0_2.a)
                }
                "baseAddress" -> {
                    baseAddress = reader.nextLong()
                    flags = flags or 1
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        if (flags == 3 && name != null) {
            return vi.o_2(name, uuid, baseAddress, size)
        }
        // Lists each missing property with a leading space. For example, an object with only name
        // and size has flags 2, so the builder holds " baseAddress" and the exception names just
        // that property.
        val builder = StringBuilder()
        if ((flags and 1) == 0) {
            builder.append(" baseAddress")
        }
        if ((flags and 2) == 0) {
            builder.append(" size")
        }
        if (name == null) {
            builder.append(" name")
        }
        throw IllegalStateException(ad.d_2.d(builder, "Missing required properties:"))
    }

    override fun invoke(p0: Any) {
        when (type) {
            // Case 0 tells the Player.Listener that the first frame was rendered.
            0 -> (p0 as androidx.media3.common.Player.Listener).onRenderedFirstFrame()
            2 -> (p0 as d5.b_2).javaClass
            3 -> (p0 as d5.b_2).javaClass
            10 -> (p0 as androidx.media3.exoplayer.analytics.AnalyticsListener).javaClass
            11 -> (p0 as androidx.media3.exoplayer.analytics.AnalyticsListener).javaClass
            else -> (p0 as androidx.media3.exoplayer.analytics.AnalyticsListener).javaClass
        }
    }

    // sRGB transfer function: encoded component to linear, sign preserved.
    override fun j(p0: Double): Double {
        // Worked values: 0.5 is above the 0.04045 threshold and maps to ((0.5 + 0.055) /
        // 1.055)^2.4 ≈ 0.214. 0.02 is below it and maps to 0.02 / 12.92 ≈ 0.00155. -0.5 gives
        // -0.214, because the magnitude is transformed and the sign is copied back.
        val magnitude = if (p0 < 0.0) -p0 else p0
        return Math.copySign(
            if (magnitude >= 0.04045) Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
            else magnitude * 0.07739938080495357,
            p0
        )
    }

    companion object {
        /**
         * Returns a new builder each time; StringBuilder.append writes a null prefix as the text
         * "null".
         */
        @JvmStatic
        fun thickness(prefix: String?): StringBuilder {
            return StringBuilder().append(prefix)
        }

        /** The same as [thickness]: a builder that starts with [prefix]. */
        @JvmStatic
        fun newStringBuilder(prefix: String?): StringBuilder = thickness(prefix)

        /**
         * Always throws NullPointerException, whatever value is passed.
         */
        @JvmStatic
        fun description(value: Any?) {
            throw NullPointerException()
        }

        /**
         * Logs a warning with o as the tag and x followed by y as the message; a null o or y
         * appears as the text "null".
         */
        @JvmStatic
        fun resolveElementName(
            x: String,
            y: String?,
            o: String?
        ) {
            androidx.media3.common.util.Log.w(o.toString(), StringBuilder(x).append(y).toString())
        }
    }
}
